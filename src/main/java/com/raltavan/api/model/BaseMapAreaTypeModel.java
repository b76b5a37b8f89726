/*
 * Extends MenuItemModel with a map search box, given by its northeast and southwest corners, and a
 * GPS distance, all stored as strings. Its overrides report no children and no id.
 */
package com.raltavan.api.model;

import java.util.List;

/**
 * 地図スポット検索の必須条件
 *
 */
public class BaseMapAreaTypeModel extends MenuItemModel {
    private static final long serialVersionUID = 1L;
    /**
     * Coordinates stay strings. Nothing here parses them or checks that the northeast corner
     * really lies north and east of the southwest one.
     */
    protected String northeastLat;
    protected String northeastLng;
    protected String southwestLat;
    protected String southwestLng;
    /**
     * The distance is also an unparsed string, so any numeric use must parse it first.
     */
    protected String gpsDistance;

    public String getNortheastLat() {
        return northeastLat;
    }

    public void setNortheastLat(String northeastLat) {
        this.northeastLat = northeastLat;
    }

    public String getNortheastLng() {
        return northeastLng;
    }

    public void setNortheastLng(String northeastLng) {
        this.northeastLng = northeastLng;
    }

    public String getSouthwestLat() {
        return southwestLat;
    }

    public void setSouthwestLat(String southwestLat) {
        this.southwestLat = southwestLat;
    }

    public String getSouthwestLng() {
        return southwestLng;
    }

    public void setSouthwestLng(String southwestLng) {
        this.southwestLng = southwestLng;
    }

    public String getGpsDistance() {
        return gpsDistance;
    }

    public void setGpsDistance(String gpsDistance) {
        this.gpsDistance = gpsDistance;
    }

    /**
     * Always returns null rather than an empty list, so any caller that iterates the result must
     * check for null first.
     */
    @Override
    public <T extends BaseMapAreaTypeModel> List<T> getChilds() {
        return null;
    }

    /**
     * Always returns null, so this model reports no id of its own.
     */
    @Override
    public String getId() {
        return null;
    }

    public void setId(String targetId) {

    }

}
