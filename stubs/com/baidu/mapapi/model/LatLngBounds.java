// Stand-in for the Baidu map SDK's LatLngBounds: the smallest box holding the points given to its
// Builder.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    public LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public static class Builder {
        private double north = -90, south = 90, east = -180, west = 180;
        private boolean empty = true;

        public Builder include(LatLng point) {
            north = Math.max(north, point.latitude);
            south = Math.min(south, point.latitude);
            east = Math.max(east, point.longitude);
            west = Math.min(west, point.longitude);
            empty = false;
            return this;
        }

        /** A builder given no point gives a box at 0,0. */
        public LatLngBounds build() {
            if (empty) {
                return new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
            }
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
