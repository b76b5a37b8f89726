/*
 * Holds one facility record for Android data binding: it extends BaseObservable and marks every
 * getter @Bindable so that layouts can bind to each property. Every String getter turns an empty
 * string into null and writes that null back into the field, so reading a property also changes
 * the stored state. Setters store the value exactly as given. toSpot converts the record to a Spot
 * but reads the fields directly, so its output depends on which getters have already run.
 */
package com.raltavan.api.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.io.Serializable;

public class FacilityModel extends BaseObservable implements Serializable {

    /**
     * spotId is the only int property, so getSpotId has no empty-string check and returns 0 when
     * it was never set.
     */
    private int spotId;
    private String spotName;
    private String perfecture;
    private String addressPart1;
    private String addressPart2;
    private String gpsLatitude;
    private String gpsLongitude;
    private String tel;
    private String url;
    private String spotTime;
    private String holidays;
    private String trafficInfo;
    private String appeal;
    private String detailAppeal;
    private String cardPay;
    private String mobilePay;
    private String chineseFlg;
    private String freeTax;
    private String spotImage;
    private String categoryStep1Id;
    private String categoryStep2Id;
    private String categoryStep3Id;
    private String spotImageMin;
    private String detailAppealJP;
    private String accessTime;

    @Bindable
    public int getSpotId() {
        return spotId;
    }

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    @Bindable
    public String getSpotName() {
        // Empty-to-null step: after setSpotName(""), the first getSpotName() returns null and the
        // field stays null from then on. Writing "".equals(x) rather than x.equals("") avoids a
        // NullPointerException when the field is already null. A string of spaces is not equal to
        // "" and is returned unchanged.
        if ("".equals(spotName)) {
            spotName = null;
        }
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    @Bindable
    public String getPerfecture() {
        if ("".equals(perfecture)) {
            perfecture = null;
        }
        return perfecture;
    }

    public void setPerfecture(String perfecture) {
        this.perfecture = perfecture;
    }

    @Bindable
    public String getAddressPart1() {
        if ("".equals(addressPart1)) {
            addressPart1 = null;
        }
        return addressPart1;
    }

    public void setAddressPart1(String addressPart1) {
        this.addressPart1 = addressPart1;
    }

    @Bindable
    public String getAddressPart2() {
        if ("".equals(addressPart2)) {
            addressPart2 = null;
        }
        return addressPart2;
    }

    public void setAddressPart2(String addressPart2) {
        this.addressPart2 = addressPart2;
    }

    @Bindable
    public String getGpsLatitude() {
        // Unset and empty coordinates both read as null through the getters, but toSpot reads the
        // raw field and can still pass "" on.
        if ("".equals(gpsLatitude)) {
            gpsLatitude = null;
        }
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    @Bindable
    public String getGpsLongitude() {
        if ("".equals(gpsLongitude)) {
            gpsLongitude = null;
        }
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    @Bindable
    public String getTel() {
        if ("".equals(tel)) {
            tel = null;
        }
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Bindable
    public String getUrl() {
        // An empty URL reads as null, so callers testing for null treat unset and empty alike.
        if ("".equals(url)) {
            url = null;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Bindable
    public String getSpotTime() {
        if ("".equals(spotTime)) {
            spotTime = null;
        }
        return spotTime;
    }

    public void setSpotTime(String spotTime) {
        this.spotTime = spotTime;
    }

    @Bindable
    public String getHolidays() {
        if ("".equals(holidays)) {
            holidays = null;
        }
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }

    @Bindable
    public String getTrafficInfo() {
        if ("".equals(trafficInfo)) {
            trafficInfo = null;
        }
        return trafficInfo;
    }

    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    @Bindable
    public String getAppeal() {
        if ("".equals(appeal)) {
            appeal = null;
        }
        return appeal;
    }

    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }

    @Bindable
    public String getDetailAppeal() {
        if ("".equals(detailAppeal)) {
            detailAppeal = null;
        }
        return detailAppeal;
    }

    public void setDetailAppeal(String detailAppeal) {
        this.detailAppeal = detailAppeal;
    }

    @Bindable
    public String getCardPay() {
        if ("".equals(cardPay)) {
            cardPay = null;
        }
        return cardPay;
    }

    public void setCardPay(String cardPay) {
        this.cardPay = cardPay;
    }

    @Bindable
    public String getMobilePay() {
        if ("".equals(mobilePay)) {
            mobilePay = null;
        }
        return mobilePay;
    }

    public void setMobilePay(String mobilePay) {
        this.mobilePay = mobilePay;
    }

    @Bindable
    public String getChineseFlg() {
        if ("".equals(chineseFlg)) {
            chineseFlg = null;
        }
        return chineseFlg;
    }

    public void setChineseFlg(String chineseFlg) {
        this.chineseFlg = chineseFlg;
    }

    @Bindable
    public String getFreeTax() {
        if ("".equals(freeTax)) {
            freeTax = null;
        }
        return freeTax;
    }

    public void setFreeTax(String freeTax) {
        this.freeTax = freeTax;
    }

    /**
     * toSpot uses this field, not spotImageMin, for the Spot's image.
     */
    @Bindable
    public String getSpotImage() {
        if ("".equals(spotImage)) {
            spotImage = null;
        }
        return spotImage;
    }

    public void setSpotImage(String spotImage) {
        this.spotImage = spotImage;
    }

    @Bindable
    public String getCategoryStep1Id() {
        if ("".equals(categoryStep1Id)) {
            categoryStep1Id = null;
        }
        return categoryStep1Id;
    }

    public void setCategoryStep1Id(String categoryStep1Id) {
        this.categoryStep1Id = categoryStep1Id;
    }

    @Bindable
    public String getCategoryStep2Id() {
        if ("".equals(categoryStep2Id)) {
            categoryStep2Id = null;
        }
        return categoryStep2Id;
    }

    public void setCategoryStep2Id(String categoryStep2Id) {
        this.categoryStep2Id = categoryStep2Id;
    }

    @Bindable
    public String getCategoryStep3Id() {
        if ("".equals(categoryStep3Id)) {
            categoryStep3Id = null;
        }
        return categoryStep3Id;
    }

    public void setCategoryStep3Id(String categoryStep3Id) {
        this.categoryStep3Id = categoryStep3Id;
    }

    @Bindable
    public String getSpotImageMin() {
        if ("".equals(spotImageMin)) {
            spotImageMin = null;
        }
        return spotImageMin;
    }

    public void setSpotImageMin(String spotImageMin) {
        this.spotImageMin = spotImageMin;
    }

    @Bindable
    public String getDetailAppealJP() {
        if ("".equals(detailAppealJP)) {
            detailAppealJP = null;
        }
        return detailAppealJP;
    }

    public void setDetailAppealJP(String detailAppealJP) {
        this.detailAppealJP = detailAppealJP;
    }

    /**
     * Like the other properties, it is cleared to null on read when empty; Serializable writes
     * whichever of "" or null the field holds at that moment.
     */
    @Bindable
    public String getAccessTime() {
        if ("".equals(accessTime)) {
            accessTime = null;
        }
        return accessTime;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    /**
     * Creates a new Spot from id, name, spotImage, detailAppeal, both coordinates, perfecture and
     * both address parts; all other facility data stays behind. Fields are read directly, not
     * through the getters. A value set to "" and never read through its getter reaches the Spot as
     * "", while one already read arrives as null.
     */
    public Spot toSpot() {
        Spot spot = new Spot();
        spot.setSpotId(spotId);
        spot.setSpotName(spotName);
        spot.setSpotImage(spotImage);
        // Only detailAppeal becomes the spot detail; detailAppealJP is not passed on.
        spot.setSpotDetail(detailAppeal);
        spot.setGpsLatitude(gpsLatitude);
        spot.setGpsLongitude(gpsLongitude);
        // Spot type 3 marks Spots built from facilities, against 2 in EventModel.toSpot.
        spot.setSpotType(3);
        spot.setPerfecture(perfecture);

        spot.setAddressPart1(addressPart1);
        spot.setAddressPart2(addressPart2);
        return spot;
    }
}
