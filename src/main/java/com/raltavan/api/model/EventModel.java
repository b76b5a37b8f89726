/*
 * Holds one event record as plain fields with getters and setters, and exposes it in two other
 * shapes. Through IRecommendInfo it offers its image and event name as a recommendation item's
 * image and title. toSpot copies its identity, text, coordinates and address into a new Spot.
 * Nearly every value, including flags, dates, times and coordinates, is kept as a String exactly
 * as set, and no method here parses, validates or normalises them. Instances are Serializable, so
 * every non-transient field, including the category list and the detailUpdateSuccess flag, travels
 * with a serialized copy.
 */
package com.raltavan.api.model;

import com.raltavan.data.IRecommendInfo;

import java.io.Serializable;
import java.util.List;

public class EventModel implements IRecommendInfo, Serializable {
    /**
     * toSpot copies this number into the Spot's id, so an event and any Spot built from it share
     * the same id.
     */
    private int eventId;
    private String eventName;

    /**
     * Paired with the name in perfecture, but the two setters are independent, so nothing here
     * keeps the id and the name consistent with each other.
     */
    private int perfectureId;
    private String perfecture;

    /**
     * Like perfectureId, this id and the addressPart1 text are set separately and are not checked
     * against each other.
     */
    private int addressPart1Id;
    private String addressPart1;
    private String addressPart2;

    private String image;
    /**
     * Both coordinates are Strings; toSpot passes them on unchanged, so an empty or non-numeric
     * value reaches the Spot as it is.
     */
    private String gpsLatitude;
    private String gpsLongitude;

    private String startTime;
    private String endTime;
    private String scheduleDetail;

    private String catchCopy;
    private String eventDetail;

    /**
     * This and the other flag fields (appointNeedFlg, deleteFlg, premiumFlg, templateFlg,
     * webviewArticleFlg) are Strings, not booleans; their values are only stored and returned
     * here, never interpreted.
     */
    private String freeFlg;
    private String cost;

    private String eventTime;

    private String tel;
    private String telDetail;

    private String url;

    private String trafficInfo;

    private String appointNeedFlg;

    private String openDate;
    private String expireDate;

    private String eventStatus;
    private String deleteFlg;
    private String createDate;
    private String updateDate;

    private String recommend;

    /**
     * Serializing an EventModel writes this list too, so the list object and every
     * EventCategoryModel in it must be serializable at that moment, or ObjectOutputStream throws
     * NotSerializableException; it stays null until setEventCategory is called.
     */
    private List<EventCategoryModel> eventCategory;
    private String shopId;
    /**
     * Held as a String, while Feature keeps its featureId as an int, so moving the id between the
     * two classes needs a conversion such as Integer.parseInt or String.valueOf.
     */
    private String featureId;
    private String featureImage;
    private String imageCaption;
    private String premiumFlg;
    private String templateFlg;
    private String remark;
    private String areaId;
    private String gaFromPage;
    private String webviewArticleFlg;
    private String featureTitle;
    /**
     * A long with no unit fixed in this class; it is 0 until setDistance is called.
     */
    private long distance;

    /**
     * Starts false; the field is not transient, so a serialized copy keeps whatever value was last
     * set.
     */
    private boolean detailUpdateSuccess = false;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getPerfectureId() {
        return perfectureId;
    }

    public void setPerfectureId(int perfectureId) {
        this.perfectureId = perfectureId;
    }

    public String getPerfecture() {
        return perfecture;
    }

    public void setPerfecture(String perfecture) {
        this.perfecture = perfecture;
    }

    public int getAddressPart1Id() {
        return addressPart1Id;
    }

    public void setAddressPart1Id(int addressPart1Id) {
        this.addressPart1Id = addressPart1Id;
    }

    public String getAddressPart1() {
        return addressPart1;
    }

    public void setAddressPart1(String addressPart1) {
        this.addressPart1 = addressPart1;
    }

    public String getAddressPart2() {
        return addressPart2;
    }

    public void setAddressPart2(String addressPart2) {
        this.addressPart2 = addressPart2;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getScheduleDetail() {
        return scheduleDetail;
    }

    public void setScheduleDetail(String scheduleDetail) {
        this.scheduleDetail = scheduleDetail;
    }

    public String getCatchCopy() {
        return catchCopy;
    }

    public void setCatchCopy(String catchCopy) {
        this.catchCopy = catchCopy;
    }

    public String getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(String eventDetail) {
        this.eventDetail = eventDetail;
    }

    public String getFreeFlg() {
        return freeFlg;
    }

    public void setFreeFlg(String freeFlg) {
        this.freeFlg = freeFlg;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelDetail() {
        return telDetail;
    }

    public void setTelDetail(String telDetail) {
        this.telDetail = telDetail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTrafficInfo() {
        return trafficInfo;
    }

    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    public String getAppointNeedFlg() {
        return appointNeedFlg;
    }

    public void setAppointNeedFlg(String appointNeedFlg) {
        this.appointNeedFlg = appointNeedFlg;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public List<EventCategoryModel> getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(List<EventCategoryModel> eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(String featureImage) {
        this.featureImage = featureImage;
    }

    public String getImageCaption() {
        return imageCaption;
    }

    public void setImageCaption(String imageCaption) {
        this.imageCaption = imageCaption;
    }

    public boolean isDetailUpdateSuccess() {
        return detailUpdateSuccess;
    }

    public void setDetailUpdateSuccess(boolean detailUpdateSuccess) {
        this.detailUpdateSuccess = detailUpdateSuccess;
    }

    /**
     * Returns the same field as getImage, so setImage changes the recommendation image as well.
     */
    @Override
    public String getRecommendItemImage() {
        return image;
    }

    /**
     * The recommendation title is the event name, so setEventName changes both.
     */
    @Override
    public String getRecommendItemTitle() {
        return eventName;
    }

    public String getPremiumFlg() {
        return premiumFlg;
    }

    public void setPremiumFlg(String premiumFlg) {
        this.premiumFlg = premiumFlg;
    }

    public String getTemplateFlg() {
        return templateFlg;
    }

    public void setTemplateFlg(String templateFlg) {
        this.templateFlg = templateFlg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getGaFromPage() {
        return gaFromPage;
    }

    public void setGaFromPage(String gaFromPage) {
        this.gaFromPage = gaFromPage;
    }

    public String getWebviewArticleFlg() {
        return webviewArticleFlg;
    }

    public void setWebviewArticleFlg(String webviewArticleFlg) {
        this.webviewArticleFlg = webviewArticleFlg;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    /**
     * Builds a fresh Spot from a subset of the fields: id, name, image, eventDetail as the spot
     * detail, both coordinates, perfecture and both address parts. Times, cost, contact data,
     * categories, perfectureId and addressPart1Id are not carried over. Each call returns a new
     * object, so later setter calls on this event do not reach Spots already built.
     */
    public Spot toSpot() {
        Spot spot = new Spot();
        spot.setSpotId(eventId);
        spot.setSpotName(eventName);
        spot.setSpotImage(image);
        spot.setSpotDetail(eventDetail);
        spot.setGpsLatitude(gpsLatitude);
        spot.setGpsLongitude(gpsLongitude);
        // The constant 2 is the spot type for Spots built from events; FacilityModel.toSpot sets
        // 3, so the two sources can be told apart by this value.
        spot.setSpotType(2);
        spot.setPerfecture(perfecture);

        spot.setAddressPart1(addressPart1);
        spot.setAddressPart2(addressPart2);
        return spot;
    }
}
