/*
 * Builds the shop search to api/shop/searchByLocation.do, or to any path given through setApiPath.
 * GetParameters always sends the route points, token, paging, sort flag and appointUrl. The on/off
 * filters (coupon, tax-free and the payment and card types) are sent only when the field is
 * exactly "1". The category, keyword, prefecture and location fields are sent only when they are
 * set. baseParams are merged in last.
 */
package com.raltavan.api.request;

import android.text.TextUtils;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ShopByLocationResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopByLocationRequest implements HttpApiRequest<ShopByLocationResponse> {

    /**
     * These are the values meant for sortFlag. GetParameters does not check them and passes
     * sortFlag through as it is.
     */
    public static final String KEY_SORT_FLAG_DISTANCE = "2";//按照距离排序
    public static final String KEY_SORT_FLAG_RANDOM = "1";//随机排序

    /**
     * These are the only two appointExperFlg values GetParameters forwards. Any other value keeps
     * the key out of the map.
     */
    public static final String KEY_APPOINT_EXPER_FLAG_CLOAK = "1";//隠れ体験スポット
    public static final String KEY_APPOINT_EXPER_FLAG_EXPERIENCE = "2";//体験家

    private String start;
    private String end;
    private String token;
    private String category1;
    private String category2;
    private String category3;
    private String couponFlg;
    private String taxFreeFlg;
    private String appointExperFlg;//体験予约
    private String unionPlayFlg;
    private String wechatPay;
    private String aliPay;
    private String chinese;
    private String amex;
    private String visa;
    private String diners;
    private String jcb;
    private String master;
    private String uc;
    private String key;
    /**
     * pageNo "0" and pageLen "-1" are sent as they are when their setters are never called.
     */
    private String pageNo = "0";
    private String pageLen = "-1";
    private String recommendFlag;
    private String perfectureIdFlg;
    private String currentLong;
    private String currentLat;
    private String sortFlag;
    private String distance;
    private String applePay;

    /**
     * baseParams holds extra entries that GetParameters copies in after everything else. Null
     * means there are none.
     */
    private Map<String, String> baseParams = null;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(String currentLat) {
        this.currentLat = currentLat;
    }

    public String getCurrentLong() {
        return currentLong;
    }

    public void setCurrentLong(String currentLong) {
        this.currentLong = currentLong;
    }

    public String getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(String sortFlag) {
        this.sortFlag = sortFlag;
    }

    public String getVisa() {
        return visa;
    }

    public void setVisa(String visa) {
        this.visa = visa;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getDiners() {
        return diners;
    }

    public void setDiners(String diners) {
        this.diners = diners;
    }

    public String getAmex() {
        return amex;
    }

    public void setAmex(String amex) {
        this.amex = amex;
    }

    public String getJcb() {
        return jcb;
    }

    public void setJcb(String jcb) {
        this.jcb = jcb;
    }

    public String getUc() {
        return uc;
    }

    public void setUc(String uc) {
        this.uc = uc;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }


    public void setStart(String start) {
        this.start = start;
    }

    public Map<String, String> getBaseParams() {
        return baseParams;
    }

    public void setBaseParams(Map<String, String> baseParams) {
        this.baseParams = baseParams;
    }

    public String getStart() {
        return start;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getEnd() {
        return end;
    }

    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public String getCategory2() {
        return category2;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public String getCategory3() {
        return category3;
    }

    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    public String getCouponFlg() {
        return couponFlg;
    }

    public void setCouponFlg(String couponFlg) {
        this.couponFlg = couponFlg;
    }

    public String getTaxFreeFlg() {
        return taxFreeFlg;
    }

    public void setTaxFreeFlg(String taxFreeFlg) {
        this.taxFreeFlg = taxFreeFlg;
    }

    public String getUnionPlayFlg() {
        return unionPlayFlg;
    }

    public void setUnionPlayFlg(String unionPlayFlg) {
        this.unionPlayFlg = unionPlayFlg;
    }

    public String getWechatPay() {
        return wechatPay;
    }

    public void setWechatPay(String wechatPay) {
        this.wechatPay = wechatPay;
    }

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getApplePay() {
        return applePay;
    }

    public void setApplePay(String applePay) {
        this.applePay = applePay;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageLen() {
        return pageLen;
    }

    public void setPageLen(String pageLen) {
        this.pageLen = pageLen;
    }

    public String getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(String recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public String getPerfectureIdFlg() {
        return perfectureIdFlg;
    }

    public void setPerfectureIdFlg(String perfectureIdFlg) {
        this.perfectureIdFlg = perfectureIdFlg;
    }

    /**
     * The endpoint is a field, not a constant, so setApiPath can send the same parameter set to
     * another path.
     */
    private String apiPath = "api/shop/searchByLocation.do";

    @Override
    public String GetApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }


    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        // start and end go out under the keys startPoint and endPoint. These two and token are put
        // in every time, as null if unset.
        params.put("startPoint", start);
        params.put("endPoint", end);
        params.put("token", token);
        // The categories use a null check, not isEmpty, so an empty string is still sent as
        // category1=.
        if (null != category1) {
            params.put("category1", category1);
        }
        if (null != category2) {
            params.put("category2", category2);
        }
        if (null != category3) {
            params.put("category3", category3);
        }
        // Each on/off filter is normalised: only the exact string "1" adds key=1. For example,
        // couponFlg "1" sends couponFlg=1, while "0", "true" or null leaves the key out.
        if (isFilterIntoParam(couponFlg)) {
            params.put("couponFlg", "1");
        }
        if (isFilterIntoParam(taxFreeFlg)) {
            params.put("taxFreeFlg", "1");
        }
        // appointExperFlg keeps its own value rather than being forced to "1". "1" and "2" are
        // forwarded, and "3" or null is dropped.
        if (KEY_APPOINT_EXPER_FLAG_CLOAK.equals(appointExperFlg) || KEY_APPOINT_EXPER_FLAG_EXPERIENCE.equals(appointExperFlg)) {
            params.put("appointExperFlg", appointExperFlg);
        }
        if (isFilterIntoParam(unionPlayFlg)) {
            params.put("unionPlayFlg", "1");
        }
        if (isFilterIntoParam(wechatPay)) {
            params.put("wechatPay", "1");
        }
        if (isFilterIntoParam(aliPay)) {
            params.put("aliPay", "1");
        }
        if (isFilterIntoParam(applePay)) {
            params.put("applePay", "1");
        }
        if (isFilterIntoParam(visa)) {
            params.put("visa", "1");
        }
        if (isFilterIntoParam(master)) {
            params.put("master", "1");
        }
        if (isFilterIntoParam(diners)) {
            params.put("diners", "1");
        }
        if (isFilterIntoParam(amex)) {
            params.put("amex", "1");
        }
        if (isFilterIntoParam(jcb)) {
            params.put("jcb", "1");
        }
        if (isFilterIntoParam(uc)) {
            params.put("uc", "1");
        }
        if (isFilterIntoParam(chinese)) {
            params.put("chinese", "1");
        }
        // recommendFlag follows the same "1"-only rule, and the value it passes through can only
        // be "1".
        if ("1".equals(recommendFlag)) {
            params.put("recommendFlag", recommendFlag);
        }
        // These fields use TextUtils.isEmpty, so both null and "" leave them out.
        if (!TextUtils.isEmpty(perfectureIdFlg)) {
            params.put("perfectureIdFlg", perfectureIdFlg);
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        // Paging and sortFlag are put in every time. sortFlag has no default, so it is null until
        // set.
        params.put("pageNo", pageNo);
        params.put("pageLen", pageLen);
        params.put("sortFlag", sortFlag);
        if (!TextUtils.isEmpty(currentLat)) {
            params.put("currentLat", currentLat);
        }

        if (!TextUtils.isEmpty(currentLong)) {
            params.put("currentLong", currentLong);
        }

        if (!TextUtils.isEmpty(distance)) {
            params.put("distance", distance);
        }

        // appointUrl is put in every time, as null if unset.
        params.put("appointUrl", appointUrl);
        // putAll runs last, so a baseParams entry with the same key replaces the computed value.
        // For example, baseParams {pageNo=3} overrides the default "0".
        if (null != baseParams) {
            params.putAll(baseParams);
        }

        return params;
    }

    /**
     * This is a strict equality test against "1", and a null param simply returns false.
     */
    private boolean isFilterIntoParam(String param) {
        return "1".equals(param);
    }

    @Override
    public Class<ShopByLocationResponse> getResponseClass() {
        return ShopByLocationResponse.class;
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

    private String appointUrl;
}
