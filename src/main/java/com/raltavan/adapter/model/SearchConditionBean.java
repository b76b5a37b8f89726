/*
 * Holds one mutable search filter: a keyword, the search and trip types, and the criteria fields.
 * It is Serializable so it can be passed between screens. Each of the three check methods asks
 * whether any filter of one search kind is set, and each looks at a different subset of the
 * fields. Null and empty strings both count as unset, because the checks use TextUtils.isEmpty.
 */
package com.raltavan.adapter.model;

import android.text.TextUtils;

import com.raltavan.data.AreaBean;

import java.io.Serializable;
import java.util.List;

/**
 * The filter of the itinerary searches, handed between the search screens and their filter
 * screens (intent extra "condition").
 */
public class SearchConditionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty string rather than null.
     */
    private String key = "";
    private String searchType;
    /**
     * Starts true until a caller turns it off.
     */
    private boolean searchTypeEnable = true;
    private String tripType;
    private String seasonIds;
    private String categoryIds;
    private String months;
    private String couponFlg;
    /**
     * 0 means no distance filter; all the checks treat any other value as set.
     */
    private int distance;
    /**
     * A null list and an empty list both mean no area filter, through hasAreas.
     */
    private List<AreaBean> areaList;
    private String fromFlag;

    /** Whether a plan/trip filter is set: categories, months, seasons or areas. */
    public boolean check1Select() {
        // Distance and coupons are ignored here. For example, months "1,2" alone gives true;
        // categoryIds "" with every other field null gives false.
        return !TextUtils.isEmpty(categoryIds) || !TextUtils.isEmpty(months) || !TextUtils.isEmpty(seasonIds)
                || hasAreas();
    }

    /** Whether a spot filter is set: distance, areas, categories or coupons. */
    public boolean checkSpotsSelect() {
        // Months and seasons are ignored here; for example, distance 500 alone gives true.
        return distance != 0 || hasAreas() || !TextUtils.isEmpty(categoryIds) || !TextUtils.isEmpty(couponFlg);
    }

    /** Whether an event filter is set: distance, areas or months. */
    public boolean checkEventsSelect() {
        // Categories and coupons are ignored here; for example, categoryIds "3" alone gives false.
        return distance != 0 || hasAreas() || !TextUtils.isEmpty(months);
    }

    /**
     * Shared by all three checks so they agree on what counts as having areas.
     */
    private boolean hasAreas() {
        return areaList != null && !areaList.isEmpty();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public boolean isSearchTypeEnable() {
        return searchTypeEnable;
    }

    public void setSearchTypeEnable(boolean searchTypeEnable) {
        this.searchTypeEnable = searchTypeEnable;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getSeasonIds() {
        return seasonIds;
    }

    public void setSeasonIds(String seasonIds) {
        this.seasonIds = seasonIds;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getCouponFlg() {
        return couponFlg;
    }

    public void setCouponFlg(String couponFlg) {
        this.couponFlg = couponFlg;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<AreaBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaBean> areaList) {
        this.areaList = areaList;
    }

    public String getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(String fromFlag) {
        this.fromFlag = fromFlag;
    }
}
