package com.raltavan.location.model;

import java.io.Serializable;

/**
 * The last location result: the network area (5 China, 4 elsewhere; 0 not known; -1 keeps the
 * stored value on save), the location's area (2 Japan, 1 elsewhere, 3 not known), the address
 * and the coordinates as text.
 */
public class RaltaVanLocationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Area value of a location in Japan. */
    public static final int AREA_JAPAN = 2;

    private int network;
    private int area;
    private String country;
    private String province;
    private String city;
    private String district;
    private String latitude;
    private String longitude;
    private boolean locationSuccess;

    public boolean atJapan() {
        return area == AREA_JAPAN;
    }

    public int getNetwork() {
        return network;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isLocationSuccess() {
        return locationSuccess;
    }

    public void setLocationSuccess(boolean locationSuccess) {
        this.locationSuccess = locationSuccess;
    }
}
