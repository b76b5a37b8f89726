/*
 * Adds a single list of Ad to the paged response base. The list is null until setAds runs, and the
 * setter keeps the given list itself rather than a copy.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Ad;

import java.util.List;

/**
 * 広告一覧: the advertisements handed to the advertisement screen.
 */
public class AdvertisingResponse extends HttpApiPageReponse {
    private static final long serialVersionUID = 1L;

    private List<Ad> ads;

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }
}
