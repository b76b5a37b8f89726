/*
 * A single-method callback, so a lambda or method reference fits.
 */
package com.raltavan.views;

/**
 * Lets the shop popup tell the map which shop it shows, so that the map marks that shop's marker.
 */
public interface GMapViewListener {

    void selectMarkerIcon(String shopId);
}
