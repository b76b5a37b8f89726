/*
 * Carries the payload of the top-feature API call: FeatureAreaModel lists, Feature lists, shops
 * and tag-feature info, each behind a bare getter and setter. GetTopFeatureThread receives it from
 * DefaultHttpApiClient and checks the inherited getCode() for zero. It then passes the whole
 * object on inside a ResponseInfo, so consumers read these lists from the delivered instance. No
 * field is initialised, so any list that is never filled stays null and readers must check for it.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.TagFeature;

import java.util.ArrayList;
import java.util.List;

public class TopFeatureResponse extends HttpApiResponse {
    private List<FeatureAreaModel> featureAreaOnes;
    private List<FeatureAreaModel> featureAreaTwos;
    private List<FeatureAreaModel> featureAreas;
    /**
     * Unlike the other area lists here, this one is typed ArrayList, the same as in
     * SpecialEditionResponse, so its setter rejects other List types at compile time.
     */
    private ArrayList<FeatureAreaModel> featureAreasAll;
    private List<Feature> features;
    private List<Shop> shops;
    private List<TagFeature> tagFeatureInfo;

    //精选特集,列表显示的推荐(Recommended)/ 3天两夜2300日元(Cost _ Involved) /  可以放11个人(Accept_Number)
    private List<Feature> topFeatureAreas;

    //教我吧
    private List<Feature> featureTeachMes;

    public List<FeatureAreaModel> getFeatureAreaOnes() {
        return featureAreaOnes;
    }

    public void setFeatureAreaOnes(List<FeatureAreaModel> featureAreaOnes) {
        this.featureAreaOnes = featureAreaOnes;
    }

    public List<FeatureAreaModel> getFeatureAreaTwos() {
        return featureAreaTwos;
    }

    public void setFeatureAreaTwos(List<FeatureAreaModel> featureAreaTwos) {
        this.featureAreaTwos = featureAreaTwos;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    /**
     * Its setter is further down, as setFeatureAreas; the accessors are not kept in field order.
     */
    public List<FeatureAreaModel> getFeatureAreas() {
        return featureAreas;
    }

    public List<TagFeature> getTagFeatureInfo() {
        return tagFeatureInfo;
    }

    public void setTagFeatureInfo(List<TagFeature> tagFeatureInfo) {
        this.tagFeatureInfo = tagFeatureInfo;
    }

    /**
     * Holds Feature items rather than FeatureAreaModel, although its name mentions areas.
     */
    public List<Feature> getTopFeatureAreas() {
        return topFeatureAreas;
    }

    public void setTopFeatureAreas(List<Feature> topFeatureAreas) {
        this.topFeatureAreas = topFeatureAreas;
    }

    public List<Feature> getFeatureTeachMes() {
        return featureTeachMes;
    }

    public void setFeatureTeachMes(List<Feature> featureTeachMes) {
        this.featureTeachMes = featureTeachMes;
    }

    public void setFeatureAreas(List<FeatureAreaModel> featureAreas) {
        this.featureAreas = featureAreas;
    }

    public ArrayList<FeatureAreaModel> getFeatureAreasAll() {
        return featureAreasAll;
    }

    public void setFeatureAreasAll(ArrayList<FeatureAreaModel> featureAreasAll) {
        this.featureAreasAll = featureAreasAll;
    }
}
