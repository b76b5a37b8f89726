/*
 * Pairs a list of Shop with one FeatureInfo on the paged response base. The two fields are set and
 * read independently, so either may be null while the other is filled. Both setters keep the
 * objects they receive by reference, without copying.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Shop;

import java.util.List;

/**
 * 特集店舗: the shops of a feature, folder or advertisement with the feature they belong to.
 */
public class GetFeatureShopResponse extends HttpApiPageReponse {
    private static final long serialVersionUID = 1L;

    private List<Shop> shops;
    private FeatureInfo featureInfo;

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public FeatureInfo getFeatureInfo() {
        return featureInfo;
    }

    public void setFeatureInfo(FeatureInfo featureInfo) {
        this.featureInfo = featureInfo;
    }
}
