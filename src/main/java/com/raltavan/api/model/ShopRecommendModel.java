/*
 * Adds one recommend string to Shop; no serialVersionUID is declared, so Java computes one.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class ShopRecommendModel extends Shop implements Serializable {
    private String recommend;

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
