/*
 * Holds one area position with a shop count, all three as text.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Number of shops of an area, shown as one marker at the area position.
 */
public class ShopByAreaModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The coordinates are strings, so they must be parsed to numbers before a map position can be
     * built; null or malformed text fails that parse.
     */
    private String gpsLatitude;
    private String gpsLongitude;
    /**
     * The count is text too, so it has to be parsed before any arithmetic.
     */
    private String shopsNum;

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getShopsNum() {
        return shopsNum;
    }

    public void setShopsNum(String shopsNum) {
        this.shopsNum = shopsNum;
    }
}
