/*
 * Holds one shop's data as a serializable bean. Most fields carry a @JSONInject key name.
 * popularityProducts, coupons, albumItems, deleteFlg and updateDate carry none, and in the shown
 * code they change only through their setters. Text such as name, address, appeal, hours,
 * holidays, URL and traffic info comes in pairs of one plain field and one JP field, and nothing
 * here picks between them. Getters return stored values as they are, except getShopImageMin and
 * getDeleteFlg, which turn null into an empty string. toSpot copies the plain-language name,
 * image, detail, coordinates and address into a new Spot, and it needs shopId to hold integer
 * text.
 */
package com.raltavan.api.model;

import com.zenvora.android.framework.convenient.json.JSONInject;
import com.raltavan.data.IShopInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺情报
 */
public class ShopInfo implements Serializable, IShopInfo {
    /**
     * Fixed explicitly so Java serialization keeps accepting previously serialized instances after
     * compatible field changes; changing this value makes streams written under the old one fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8881402150670091781L;

    /**
     * 寄存（FLAG与对应的商户服务）
     */
    public static final String FLG_7_CLOAK = "7";

    /**
     * 预约体验：行李寄存（FLAG与对应的商户服务）
     */
    public static final String FLG_1_APPOINT_EXPER_BAG_CHECK = "1";

    /**
     * 预约体验：体验（FLAG与对应的商户服务）
     */
    public static final String FLG_2_APPOINT_EXPER_EXPERIENCE = "2";

    /**
     * 商户 ID
     */
    @JSONInject("space_id")
    private String shopId;

    /**
     * ecbo店铺ID
     */
    @JSONInject("ecboSpaceId")
    private String ecboSpaceId;

    /**
     * 店铺想去数量
     */
    @JSONInject("wantNum")
    private String wantNum;

    /**
     * 店铺已去数量
     */
    @JSONInject("goNum")
    private String goNum;

    /**
     * 是否想去这个商铺(0-否 1-是)
     */
    @JSONInject("wantFlg")
    private String wantFlg;

    /**
     * 是否去过这个商铺(0-否 1-是)
     */
    @JSONInject("goFlg")
    private String goFlg;

    /**
     * 免税标识
     */
    @JSONInject("freeTax")
    private String freeTax;

    /**
     * 人气排行商品列表
     */
    private List<Product> popularityProducts;

    /**
     * 店铺平均评分
     */
    @JSONInject("scoreAvg")
    private float scoreAvg;

    /**
     * 评论总数
     */
    @JSONInject("commentSum")
    private int commentSum;

    /**
     * 体验预约标识
     */
    @JSONInject("appointExperFlg")
    private String appointExperFlg;

    /**
     * 预约URL（H5）(可能为null)
     */
    @JSONInject("appointUrl")
    private String appointUrl;

    /**
     * 商户名前
     */
    @JSONInject("name")
    private String shopName;

    /**
     * 都道府县
     */
    @JSONInject("prefecture")
    private String perfecture;

    /**
     * 商户PR文章
     */
    @JSONInject("appeal")
    private String appeal;

    /**
     * 商户详细介绍
     */
    @JSONInject("detailAppeal")
    private String detailAppeal;

    /**
     * 商户住所
     */
    @JSONInject("addressPart1")
    private String addressPart1;
    /**
     * Second part of the address, paired with addressPart1; toSpot copies both to the Spot as
     * separate values without joining them, and addressPart2JP is its Japanese counterpart.
     */
    @JSONInject("addressPart2")
    private String addressPart2;

    /**
     * 消费预算（白天）
     */
    @JSONInject("perBudgetDay")
    private String perBudgetDay;

    /**
     * 消费预算（夜晚）
     */
    @JSONInject("perBudgetNight")
    private String perBudgetNight;
    /**
     * 大业界
     */
    @JSONInject("categoryStep1Id")
    private String categoryStep1Id;
    /**
     * 中业界
     */
    @JSONInject("categoryStep2Id")
    private String categoryStep2Id;
    /**
     * 小业界
     */
    @JSONInject("categoryStep3Id")
    private String categoryStep3Id;
    /**
     * 商铺电话
     */
    @JSONInject("tel")
    private String tel;
    /**
     * 营业时间
     */
    @JSONInject("shopTime")
    private String shopTime;

    /**
     * 休息日
     */
    @JSONInject("holidays")
    private String holidays;
    /**
     * 付款方法（卡利用）
     */
    @JSONInject("cardPay")
    private String cardPay;
    /**
     * 商户URL
     */
    @JSONInject("url")
    private String url;
    /**
     * Gps纬度
     */
    @JSONInject("latitude")
    private String gpsLatitude;

    /**
     * Gps经度
     */
    @JSONInject("longitude")
    private String gpsLongitude;
    /**
     * 商户图片<br/>
     */
    @JSONInject("main_image_url")
    private String shopImage;

    /**
     * 商户迷你图
     */
    @JSONInject("shopImageMin")
    private String shopImageMin;
    /**
     * 优惠券
     */
    private List<Coupon> coupons;
    /**
     * 都道府县(日本语)
     */
    @JSONInject("perfectureJP")
    private String perfectureJP;
    /**
     * 商户アピール(日本语)
     */
    @JSONInject("appealJP")
    private String appealJP;
    /**
     * 商户详细介绍(日本语)
     */
    @JSONInject("detailAppealJP")
    private String detailAppealJP;
    /**
     * 商户名前(日本语)
     */
    @JSONInject("shopNameJP")
    private String shopNameJP;
    /**
     * 商户住所1(日本语)
     */
    @JSONInject("addressPart1JP")
    private String addressPart1JP;
    /**
     * 商户住所2(日本语)
     */
    @JSONInject("addressPart2JP")
    private String addressPart2JP;
    /**
     * 营业时间(日本语)
     */
    @JSONInject("shopTimeJP")
    private String shopTimeJP;
    /**
     * 休息日(日本语)
     */
    @JSONInject("holidaysJP")
    private String holidaysJP;
    /**
     * 商铺URL(日本语)
     */
    @JSONInject("urlJP")
    private String urlJP;
    /**
     *交通信息
     * */
    @JSONInject("trafficInfo")
    private String trafficInfo;
    /**
     *交通信息(日文)
     * */
    @JSONInject("trafficInfoJP")
    private String trafficInfoJP;

    /**
     * 商户アルバム
     */
    private List<AlbumItem> albumItems;
    /**
     * 商户移除标识(0-1)
     */
    private String deleteFlg;
    /**
     * 注册更新时间
     */
    private String updateDate;

    /**
     * A second shop identifier, read from its own key and kept apart from shopId; toSpot uses only
     * shopId.
     */
    public String getEcboSpaceId() {
        return ecboSpaceId;
    }

    public void setEcboSpaceId(String ecboSpaceId) {
        this.ecboSpaceId = ecboSpaceId;
    }

    /**
     * Counts are stored as text, not numbers, so any arithmetic or sorting by this value needs the
     * caller to parse it, and null stays null.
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
     * Returned exactly as stored, so a caller comparing with "1" must handle null itself; no
     * default is applied here as it is for deleteFlg.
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

    public String getFreeTax() {
        return freeTax;
    }

    public void setFreeTax(String freeTax) {
        this.freeTax = freeTax;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items through the result
     * changes this object; null is returned when nothing was set.
     */
    public List<Product> getPopularityProducts() {
        return popularityProducts;
    }

    public void setPopularityProducts(List<Product> popularityProducts) {
        this.popularityProducts = popularityProducts;
    }

    /**
     * toSpot parses this value with Integer.valueOf, so anything stored here that is not decimal
     * int text makes toSpot throw.
     */
    public String getShopId() {
        return shopId;
    }

    /**
     * Accepts any string, including null; the check on its form happens only later, when toSpot
     * parses it.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * The plain-language name, which toSpot copies to the Spot; shopNameJP is kept apart and never
     * used by toSpot.
     */
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Filled from the "prefecture" key; toSpot copies this plain-language value, not perfectureJP.
     */
    public String getPerfecture() {
        return perfecture;
    }

    public void setPerfecture(String perfecture) {
        this.perfecture = perfecture;
    }

    public String getAppeal() {
        return appeal;
    }

    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }

    public String getDetailAppeal() {
        return detailAppeal;
    }

    public void setDetailAppeal(String detailAppeal) {
        this.detailAppeal = detailAppeal;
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

    public String getCategoryStep1Id() {
        return categoryStep1Id;
    }

    public void setCategoryStep1Id(String categoryStep1Id) {
        this.categoryStep1Id = categoryStep1Id;
    }

    public String getCategoryStep2Id() {
        return categoryStep2Id;
    }

    public void setCategoryStep2Id(String categoryStep2Id) {
        this.categoryStep2Id = categoryStep2Id;
    }

    public String getCategoryStep3Id() {
        return categoryStep3Id;
    }

    public void setCategoryStep3Id(String categoryStep3Id) {
        this.categoryStep3Id = categoryStep3Id;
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

    public String getHolidays() {
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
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

    /**
     * Coordinates stay as strings here and toSpot hands them to Spot unchanged, so no range or
     * number check happens in this class.
     */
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

    /**
     * The full image, which toSpot copies as spotImage; unlike getShopImageMin it may return null.
     */
    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    /**
     * 商户迷你图，为null时返回""<br/>
     *
     * @return
     */
    public String getShopImageMin() {
        // Only the returned value is replaced: the field itself keeps null, so a later
        // setShopImageMin still overwrites it and serialization writes null.
        if(shopImageMin == null) {
            return "";
        }
        return shopImageMin;
    }

    public void setShopImageMin(String shopImageMin) {
        this.shopImageMin = shopImageMin;
    }

    /**
     * May return null when no coupons were set; no empty-list default is applied, unlike the
     * empty-string default of getShopImageMin.
     */
    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Japanese counterpart of getShopName; all JP getters return stored text with no fallback to
     * the plain field when null.
     */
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

    public String getAppealJP() {
        return appealJP;
    }

    public void setAppealJP(String appealJP) {
        this.appealJP = appealJP;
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

    public String getShopTimeJP() {
        return shopTimeJP;
    }

    public void setShopTimeJP(String shopTimeJP) {
        this.shopTimeJP = shopTimeJP;
    }

    public String getHolidaysJP() {
        return holidaysJP;
    }

    public void setHolidaysJP(String holidaysJP) {
        this.holidaysJP = holidaysJP;
    }

    public String getUrlJP() {
        return urlJP;
    }

    public void setUrlJP(String urlJP) {
        this.urlJP = urlJP;
    }

    /**
     * 获取交通信息
     *
     * @return
     */
    public String getTrafficInfo() {
        return trafficInfo;
    }

    /**
     * 设置交通信息
     *
     * @param trafficInfo
     */
    public void setTrafficInfo(String trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    /**
     * 获取交通信息-日语版
     *
     * @return
     */
    public String getTrafficInfoJP() {
        return trafficInfoJP;
    }

    /**
     * 设置交通信息-日语版
     *
     * @param trafficInfoJP
     */
    public void setTrafficInfoJP(String trafficInfoJP) {
        this.trafficInfoJP = trafficInfoJP;
    }

    /**
     * @return albumItems
     */
    public List<AlbumItem> getAlbumItems() {
        // Returns the stored reference set through setAlbumItemCount, or null.
        return albumItems;
    }

    /**
     * @param albumItems セットする albumItems
     */
    public void setAlbumItemCount(List<AlbumItem> albumItems) {
        // Stores the given list reference as albumItems without copying it or counting anything;
        // later changes to the caller's list show through getAlbumItems.
        this.albumItems = albumItems;
    }

    /**
     * @return deleteFlg
     */
    public String getDeleteFlg() {
        // Returning "" for null lets callers compare the result with equals without a null check;
        // the field itself still holds null.
        if(deleteFlg == null){
            return "";
        }
        return deleteFlg;
    }

    /**
     * @param deleteFlg セットする deleteFlg
     */
    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    /**
     * @return updateDate
     */
    public String getUpdateDate() {
        // Kept as raw text; no date parsing or format check happens in this class.
        return updateDate;
    }

    /**
     * @param updateDate セットする updateDate
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getAppointExperFlg() {
        return appointExperFlg;
    }

    public void setAppointExperFlg(String appointExperFlg) {
        this.appointExperFlg = appointExperFlg;
    }

    /**
     * Passed through as stored, so a null value reaches the caller unchanged.
     */
    public String getAppointUrl() {
        return appointUrl;
    }

    public void setAppointUrl(String appointUrl) {
        this.appointUrl = appointUrl;
    }

    /**
     * As a primitive float this reads 0.0 when never set, which cannot be told apart from a real
     * average of zero.
     */
    public float getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(float scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    /**
     * Likewise an int that defaults to 0 when never set.
     */
    public int getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

    /**
     * 获取地图搜索中的 Spot 信息
     */
    public Spot toSpot() {
        // Builds a new Spot on every call and copies only plain-language fields; none of the JP
        // fields, counts, flags or lists are carried over.
        Spot spot = new Spot();
        // Integer.valueOf parses decimal text: "123" gives 123, while null, "" or "12a" throw
        // NumberFormatException, ending the call before any other field is copied.
        spot.setSpotId(Integer.valueOf(this.shopId));
        spot.setSpotName(this.shopName);
        // Copies the full image, which can be null, rather than the min image that getShopImageMin
        // defaults to "".
        spot.setSpotImage(this.shopImage);
        spot.setSpotDetail(this.detailAppeal);
        spot.setGpsLatitude(this.gpsLatitude);
        spot.setGpsLongitude(this.gpsLongitude);
        spot.setSpotType(3);// 商铺类型
        //添加商铺情报地域
        spot.setPerfecture(this.perfecture);
        // The two address parts are set separately, in the same form they are stored here.
        spot.setAddressPart1(this.addressPart1);
        spot.setAddressPart2(this.addressPart2);
        return spot;
    }

    /**
     * Static accessor for the serialization constant; it returns the same value for every
     * instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
