// Stand-in for the Baidu location SDK's BDLocation: one location result (LocationClient fills it from
// Android's LocationManager; locType tells from which provider).
package com.baidu.location;

public class BDLocation {

    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;
    /** A fix from GPS or another provider. */
    public static final int TypeGpsLocation = 61;

    private double latitude;
    private double longitude;
    private float radius;
    private int locType;
    private Address address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    /** Null unless the client was asked for an address and the device's geocoder found one. */
    public Address getAddress() {
        return address;
    }

    void setAddress(Address address) {
        this.address = address;
    }

    /** The address as one line, or null. */
    public String getAddrStr() {
        if (address == null) {
            return null;
        }
        // Joins country, province, city and district with no separator; the Baidu SDK's address
        // string goes on to the street as well.
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] { address.country, address.province, address.city, address.district }) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
