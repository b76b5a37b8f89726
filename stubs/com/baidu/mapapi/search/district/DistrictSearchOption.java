// Stand-in for the Baidu map SDK's DistrictSearchOption: the city name to search.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String cityName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}
