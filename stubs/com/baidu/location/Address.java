// Stand-in for the Baidu location SDK's Address: the place names of a location.
package com.baidu.location;

public class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;

    Address(String country, String province, String city, String district) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
