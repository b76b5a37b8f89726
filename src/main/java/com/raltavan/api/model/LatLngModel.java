/*
 * Serializable pair of latitude and longitude strings with a colour type, all public fields set
 * through one constructor.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Latitude Longitude
 *
 */
public class LatLngModel implements Serializable {
    public String latitude;
    public String longitude;
    public String colorType = "1";

    public LatLngModel(String latitude, String longitude, String colorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.colorType = colorType;
        
    }
}
