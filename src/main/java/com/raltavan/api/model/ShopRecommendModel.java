package com.raltavan.api.model;

import java.io.Serializable;

public class ShopRecommendModel extends Shop implements Serializable {
    private String recommend;
    private String trafficInfo;

    /**
     * This shadows the superclass's trafficInfo with its own field. Reads and writes through the
     * overridden accessors never touch the parent's copy, so parent code that uses its own field
     * directly will not see this value.
     */
    @Override
    public String getTrafficInfo() {
        return trafficInfo;
    }

    @Override
    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
