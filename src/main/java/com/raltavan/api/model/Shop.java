/*
 * Represents one shop whose fields are bound to JSON keys named in each field's annotation,
 * exposing the values through getter and setter pairs, many in both a default and a JP variant. It
 * also serves as a recommendation item, choosing between two image fields for the picture and
 * using the shop name as the title. Identity rests on the shop ID alone: equals and hashCode make
 * two instances with the same ID interchangeable in sets and map keys. A selection flag and a
 * coupon map carry state that no annotation binds.
 */
package com.raltavan.api.model;

import android.text.TextUtils;

import com.zenvora.android.framework.convenient.json.JSONInject;
import com.raltavan.data.IRecommendInfo;
import com.raltavan.data.IShopInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * The annotation value, not the field name, carries the key: shopId is bound to space_id,
 * perfecture to prefecture and shopImage to main_image_url, so renaming a field leaves its key
 * unchanged while editing the annotation string changes it. The locker counts, commentSum,
 * scoreAvg and distance are primitives and hold 0 when never set, so 0 cannot be told apart from
 * absent.
 */
public class Shop implements Serializable, IShopInfo, IRecommendInfo {
    /**
     * An explicit serialVersionUID keeps serialized instances readable across compatible field
     * changes; altering it makes stored copies fail to deserialize.
     */
    private static final long serialVersionUID = 6703560240864673453L;

    // 店舗ID
    @JSONInject("space_id")
    protected String shopId;

    // 店舗名
    @JSONInject("name")
    protected String shopName;

    // カテゴリー１
    @JSONInject("categoryStep1Id")
    protected String categoryStep1;

    // カテゴリー２
    @JSONInject("categoryStep2Id")
    protected String categoryStep2;

    // カテゴリー３
    @JSONInject("categoryStep3Id")
    protected String categoryStep3;

    // 都道府県
    @JSONInject("prefecture")
    protected String perfecture;

    // 市区町村
    @JSONInject("city")
    protected String city;
    
    // 都道府県JP
    @JSONInject("perfectureJP")
    private String perfectureJP;

    // 所在地１
    @JSONInject("addressPart1")
    protected String addressPart1;

    // 所在地２
    @JSONInject("addressPart2")
    protected String addressPart2;

    // 建物名
    @JSONInject("building")
    protected String building;

    //　緯度
    @JSONInject("latitude")
    protected String gpsLatitude;

    // 経度
    @JSONInject("longitude")
    protected String gpsLongitude;

    // 詳細住所
    @JSONInject("detailed_place")
    protected String detailedPlace;

    // 予算（昼）
    @JSONInject("perBudgetDay")
    protected String perBudgetDay;

    // 予算（夜）
    @JSONInject("perBudgetNight")
    protected String perBudgetNight;

    // 免税
    @JSONInject("freeTax")
    protected String freeTax;

    // 大ロッカー
    @JSONInject("regular_locker_num")
    protected int regularLockerNum;

    // 小ロッカー
    @JSONInject("small_locker_num")
    protected int smallLockerNum;

    /**
     * Default-language and JP texts are separate fields with their own keys, so appeal and
     * appealJP, shopName and shopNameJP and the other pairs are set independently and neither
     * falls back to the other.
     */
    @JSONInject("appeal")
    private String appeal;

    //　店舗名JP
    @JSONInject("shopNameJP")
    private String shopNameJP;

    //　特徴（名前無し）JP
    @JSONInject("appealJP")
    private String appealJP;

    //　店舗名（特徴有り）
    @JSONInject("detailAppeal")
    private String detailAppeal;

    //　店舗名（特徴有り）JP
    @JSONInject("detailAppealJP")
    private String detailAppealJP;

    //　所在地１（名前無し）JP
    @JSONInject("addressPart1JP")
    private String addressPart1JP;
    //　所在地２（名前無し）JP
    @JSONInject("addressPart2JP")
    private String addressPart2JP;

    //　電話番号
    @JSONInject("tel")
    private String tel;

    //　営業時間
    @JSONInject("shopTime")
    private String shopTime;

    //　営業時間JP
    @JSONInject("shopTimeJP")
    private String shopTimeJP;

    //　休日
    @JSONInject("holidays")
    private String holidays;

    //　休日JP
    @JSONInject("holidaysJP")
    private String holidaysJP;

    //　カード
    @JSONInject("cardPay")
    private String cardPay;

    //　URL
    @JSONInject("url")
    private String url;

    //　URL JP
    @JSONInject("urlJP")
    private String urlJP;

    //どの場所から来るか
    @JSONInject("trafficInfo")
    private String trafficInfo;

    //　どの場所から来るかJP
    @JSONInject("trafficInfoJP")
    private String trafficInfoJP;

    //　訪問数
    @JSONInject("goNum")
    private String goNum;

    //　希望数
    @JSONInject("wantNum")
    private String wantNum;

    //　ログイン済み＆希望フラグ
    @JSONInject("wantFlg")
    private String wantFlg;

    //　ログイン済み＆訪問フラグ
    @JSONInject("goFlg")
    private String goFlg;

    //　コメント数
    @JSONInject("commentSum")
    protected int commentSum;

    //　評価点
    @JSONInject("scoreAvg")
    protected float scoreAvg;

    //　おすすめ画像
    @JSONInject("recommendShopImage")
    protected String recommendShopImage;

    //　ショップ画像（小）
    @JSONInject("shopImageMin")
    private String shopImageMin;

    //　予約フラグ
    @JSONInject("appointExperFlg")
    protected String appointExperFlg;

    //　ecboスペースID
    @JSONInject("ecboSpaceId")
    private String ecboSpaceId;

    //　予約URL
    @JSONInject("appointUrl")
    protected String appointUrl;

    //　ショップ画像
    @JSONInject("main_image_url")
    protected String shopImage;

    //　距離
    @JSONInject("distance")
    protected double distance;


    /**
     * coupon has no annotation, so only setCoupon fills it. Because Shop is Serializable,
     * serializing an instance throws NotSerializableException if the map given is not
     * serializable. isSelected below is likewise unannotated and not transient, so selection state
     * travels with a serialized copy.
     */
    protected Map<String, String> coupon;
    /**
     * 選択状態
     */
    private boolean isSelected;


    public String getEcboSpaceId() {
        return ecboSpaceId;
    }


    public void setEcboSpaceId(String ecboSpaceId) {
        this.ecboSpaceId = ecboSpaceId;
    }


    public int getRegularLockerNum() {
        return regularLockerNum;
    }


    public void setRegularLockerNum(int regularLockerNum) {
        this.regularLockerNum = regularLockerNum;
    }


    public int getSmallLockerNum() {
        return smallLockerNum;
    }


    public void setSmallLockerNum(int smallLockerNum) {
        this.smallLockerNum = smallLockerNum;
    }


    /**
     * getPrefecture and setPrefecture are aliases of getPerfecture and setPerfecture: both pairs
     * read and write the one perfecture field, so a change through either is seen by the other.
     */
    public String getPrefecture() {
        return perfecture;
    }


    public void setPrefecture(String prefecture) {
        this.perfecture = prefecture;
    }


    public String getCity() {
        return city;
    }


    public void setCity(String city) {
        this.city = city;
    }


    public String getDetailedPlace() {
        return detailedPlace;
    }


    public void setDetailedPlace(String detailedPlace) {
        this.detailedPlace = detailedPlace;
    }


    public String getBuilding() {
        return building;
    }


    public void setBuilding(String building) {
        this.building = building;
    }


    public float getScoreAvg() {
        return scoreAvg;
    }


    public void setScoreAvg(float scoreAvg) {
        this.scoreAvg = scoreAvg;
    }


    public int getCommentSum() {
        return commentSum;
    }


    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }


    public String getRecommendShopImage() {
        return recommendShopImage;
    }


    public void setRecommendShopImage(String recommendShopImage) {
        this.recommendShopImage = recommendShopImage;
    }


    /**
     * Defaults to false and only setSelected changes it; it plays no part in equals or hashCode,
     * so two copies of one shop compare equal whatever their selection state.
     */
    public boolean isSelected() {
        return isSelected;
    }


    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    public String getFreeTax() {
        return freeTax;
    }


    public void setFreeTax(String freeTax) {
        this.freeTax = freeTax;
    }


    public String getShopId() {
        return shopId;
    }


    /**
     * shopId is the only input to equals and hashCode; changing it on an instance already held in
     * a HashSet or used as a HashMap key leaves that entry filed under the old hash, so lookups
     * miss it.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }


    public String getShopName() {
        return shopName;
    }


    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    public String getCategoryStep1() {
        return categoryStep1;
    }


    public void setCategoryStep1(String categoryStep1) {
        this.categoryStep1 = categoryStep1;
    }


    public String getCategoryStep2() {
        return categoryStep2;
    }


    public void setCategoryStep2(String categoryStep2) {
        this.categoryStep2 = categoryStep2;
    }


    public String getCategoryStep3() {
        return categoryStep3;
    }


    public void setCategoryStep3(String categoryStep3) {
        this.categoryStep3 = categoryStep3;
    }


    public String getPerfecture() {
        return perfecture;
    }


    public void setPerfecture(String perfecture) {
        this.perfecture = perfecture;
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


    public String getPerBudgetDay() {
        return perBudgetDay;
    }


    public void setPerBudgetDay(String perBudgetDay) {
        this.perBudgetDay = perBudgetDay;
    }


    public String getPerBudgetNight() {
        return perBudgetNight;
    }


    public void setPerBudgetNight(String perBudgetNight) {
        this.perBudgetNight = perBudgetNight;
    }


    public String getShopImage() {
        return shopImage;
    }


    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }


    /**
     * Returns the stored map itself, so edits by a caller change this shop's coupon data; null
     * until setCoupon is called.
     */
    public Map<String, String> getCoupon() {
        return coupon;
    }


    public void setCoupon(Map<String, String> coupon) {
        this.coupon = coupon;
    }


    /**
     * Picks the recommendation picture: recommendShopImage when it has text, otherwise shopImage.
     */
    @Override
    public String getRecommendItemImage() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
        // falls back to shopImage, while a string of spaces counts as text and is returned; if
        // both fields are empty the result is whatever shopImage holds, possibly null.
        if(TextUtils.isEmpty(recommendShopImage)){
            return shopImage;
        }

        return recommendShopImage;
    }


    /**
     * Uses shopName, the default-language name rather than shopNameJP, as the title; it may be
     * null.
     */
    @Override
    public String getRecommendItemTitle() {
        return shopName;
    }


    public String getAppointExperFlg() {
        return appointExperFlg;
    }


    public void setAppointExperFlg(String appointExperFlg) {
        this.appointExperFlg = appointExperFlg;
    }


    public String getAppointUrl() {
        return appointUrl;
    }


    public void setAppointUrl(String appointUrl) {
        this.appointUrl = appointUrl;
    }


    /**
     * distance is a primitive double bound to the distance key; it reads 0.0 when never set, and
     * this class fixes no unit.
     */
    public double getDistance() {
        return distance;
    }


    public void setDistance(double distance) {
        this.distance = distance;
    }


    public String getShopNameJP() {
        return shopNameJP;
    }


    public void setShopNameJP(String shopNameJP) {
        this.shopNameJP = shopNameJP;
    }


    public String getPerfectureJP() {
        return perfectureJP;
    }


    public void setPerfectureJP(String perfectureJP) {
        this.perfectureJP = perfectureJP;
    }


    public String getAppeal() {
        return appeal;
    }


    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }


    public String getAppealJP() {
        return appealJP;
    }


    public void setAppealJP(String appealJP) {
        this.appealJP = appealJP;
    }


    public String getDetailAppeal() {
        return detailAppeal;
    }


    public void setDetailAppeal(String detailAppeal) {
        this.detailAppeal = detailAppeal;
    }


    public String getDetailAppealJP() {
        return detailAppealJP;
    }


    public void setDetailAppealJP(String detailAppealJP) {
        this.detailAppealJP = detailAppealJP;
    }


    public String getAddressPart1JP() {
        return addressPart1JP;
    }


    public void setAddressPart1JP(String addressPart1JP) {
        this.addressPart1JP = addressPart1JP;
    }


    public String getAddressPart2JP() {
        return addressPart2JP;
    }


    public void setAddressPart2JP(String addressPart2JP) {
        this.addressPart2JP = addressPart2JP;
    }


    public String getTel() {
        return tel;
    }


    public void setTel(String tel) {
        this.tel = tel;
    }


    public String getShopTime() {
        return shopTime;
    }


    public void setShopTime(String shopTime) {
        this.shopTime = shopTime;
    }


    public String getShopTimeJP() {
        return shopTimeJP;
    }


    public void setShopTimeJP(String shopTimeJP) {
        this.shopTimeJP = shopTimeJP;
    }


    public String getHolidays() {
        return holidays;
    }


    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }


    public String getHolidaysJP() {
        return holidaysJP;
    }


    public void setHolidaysJP(String holidaysJP) {
        this.holidaysJP = holidaysJP;
    }


    public String getCardPay() {
        return cardPay;
    }


    public void setCardPay(String cardPay) {
        this.cardPay = cardPay;
    }


    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getUrlJP() {
        return urlJP;
    }


    public void setUrlJP(String urlJP) {
        this.urlJP = urlJP;
    }


    public String getShopImageMin() {
        return shopImageMin;
    }


    public void setShopImageMin(String shopImageMin) {
        this.shopImageMin = shopImageMin;
    }


    public String getTrafficInfo() {
        return trafficInfo;
    }


    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }


    public String getTrafficInfoJP() {
        return trafficInfoJP;
    }


    public void setTrafficInfoJP(String trafficInfoJP) {
        this.trafficInfoJP = trafficInfoJP;
    }


    /**
     * wantNum and goNum are counts held as strings, unlike commentSum which is an int, so callers
     * must parse them.
     */
    public String getWantNum() {
        return wantNum;
    }


    public void setWantNum(String wantNum) {
        this.wantNum = wantNum;
    }


    public String getGoNum() {
        return goNum;
    }


    public void setGoNum(String goNum) {
        this.goNum = goNum;
    }


    /**
     * wantFlg and goFlg are text flags; this class attaches no meaning to their values.
     */
    public String getWantFlg() {
        return wantFlg;
    }


    public void setWantFlg(String wantFlg) {
        this.wantFlg = wantFlg;
    }


    public String getGoFlg() {
        return goFlg;
    }


    public void setGoFlg(String goFlg) {
        this.goFlg = goFlg;
    }


    /**
     * Two shops are equal when both IDs are null, or both are non-null and equal; all other
     * fields, including names, scores and selection, are ignored.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also admits subclasses and is false for null, so equals(null) returns false
        // without a separate null check.
        if (!(o instanceof Shop)) {
            return false;
        }

        Shop oShop = (Shop) o;
        // Both IDs null counts as equal: two shops that never received an ID are treated as one,
        // so a HashSet keeps just one of them.
        if (oShop.getShopId() == null && getShopId() == null) {
            return true;
        }

        // Checking both for null first avoids a NullPointerException; when exactly one ID is null,
        // control falls through to false.
        if (oShop.getShopId() != null && getShopId() != null && oShop.getShopId().equals(getShopId())) {
            return true;
        }
        return false;
    }

    /**
     * Matches equals: equal shops share an ID or both lack one, and both cases give the same hash,
     * 0 for a null ID, otherwise the ID string's own hash.
     */
    @Override
    public int hashCode() {
        return getShopId() == null ? 0 : getShopId().hashCode();
    }
}
