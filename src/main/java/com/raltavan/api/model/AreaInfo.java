/*
 * Bean for one area: an id, a country code, a display name, a selection flag and a level.
 */
package com.raltavan.api.model;

public class AreaInfo {

    private int AreaId; // エリアID
    private int CountryCode; // 国家区分
    private String CountryOrAreaName; // 表示名前

    /**
     * Starts as false, and inside this class only setSelect changes it.
     */
    private boolean isSelect;

    private int level;

    public int getAreaId() {
        return AreaId;
    }
    public void setAreaId(int areaId) {
        AreaId = areaId;
    }
    public int getCountryCode() {
        return CountryCode;
    }
    public void setCountryCode(int countryCode) {
        CountryCode = countryCode;
    }
    public String getCountryOrAreaName() {
        return CountryOrAreaName;
    }
    public void setCountryOrAreaName(String countryOrAreaName) {
        CountryOrAreaName = countryOrAreaName;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    /**
     * Boxes the primitive field into an Integer, so the result is never null and an unset level
     * reads as 0.
     */
    public Integer getLevel() {
        return level;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
