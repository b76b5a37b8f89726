/*
 * Carries one product record as plain string fields plus two numeric summary fields, with a getter
 * and setter for each, and also serves as a recommendation item through the two @Override methods
 * near the end. Nearly every value, including price, weight, dates and counts, stays as text:
 * nothing here parses or validates it, so callers convert as needed. Ten numbered image/caption
 * pairs and three numbered category levels, each with an Ids and a Names field, are separate
 * fields rather than lists. Only getDeleteFlg and getRecommendItemImage add logic: a null-to-empty
 * default and an image fallback.
 */
package com.raltavan.api.model;

import android.text.TextUtils;

import com.raltavan.data.IRecommendInfo;

import java.io.Serializable;

/**
 * Serializable with no custom writeObject: every field is a String or a primitive, so default Java
 * serialization covers the whole object.
 */
public class Product implements Serializable, IRecommendInfo {
    /**
     * Fixed serialization version: instances written with this value read back only while it stays
     * the same, and changing it makes earlier serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1;

    // ほしい
    private String wantFlg;
    // 行った
    private String goFlg;

    /**
     * First of three category levels. Each level has an Ids field here and a matching Names field
     * further down, all held as raw strings that this class never splits or checks.
     */
    private String productCategoryStep1Ids;

    private String productCategoryStep2Ids;

    private String productCategoryStep3Ids;

    /**
     * Product key kept as text; nothing here enforces uniqueness or non-null.
     */
    private String productId;

    private String productName;

    /**
     * Kept beside productName, but getRecommendItemTitle uses productName, not this field.
     */
    private String productNameJP;

    private String makerName;

    /**
     * Paired with makerName the same way productNameJP pairs with productName; no getter chooses
     * between the two.
     */
    private String makerNameJP;

    private String advertisingSlogan;

    private String productSpec;

    /**
     * Text, not a number: any currency sign or separator stays as delivered, and arithmetic or
     * numeric comparison needs a conversion outside this class.
     */
    private String productPrice;

    private String productTarget;

    private String productSize;

    private String productUrl;

    private String productSpecial;

    private String productColor;

    private String productWeight;

    private String productMaterial;

    private String productPlaceOfOrigin;

    private String productRetentionPeriod;

    private String productModelNumber;

    /**
     * Amount kept as text, like the other measurement fields around it.
     */
    private String productAmount;

    private String productCategoryStep1Names;

    private String productCategoryStep2Names;

    private String productCategoryStep3Names;

    /**
     * First of ten image/caption pairs. productImage1 is also the fallback in
     * getRecommendItemImage when recommendProductImage is empty.
     */
    private String productImage1;

    /**
     * Set independently of productImage1, so either one can be null while the other holds a value.
     */
    private String productImageCaption1;

    private String productImage2;

    private String productImageCaption2;

    private String productImage3;

    private String productImageCaption3;

    private String productImage4;

    private String productImageCaption4;

    private String productImage5;

    private String productImageCaption5;

    private String productImage6;

    private String productImageCaption6;

    private String productImage7;

    private String productImageCaption7;

    private String productImage8;

    private String productImageCaption8;

    private String productImage9;

    private String productImageCaption9;

    private String productImage10;

    /**
     * Last of the ten pairs. There is no array or loop over them, so an eleventh image needs a new
     * field plus its getter and setter.
     */
    private String productImageCaption10;

    private String shopComment;

    /**
     * May be null here; getDeleteFlg turns that into an empty string.
     */
    private String deleteFlg;

    /**
     * Update time kept as an unparsed string.
     */
    private String updateDate;

    private String recommendProductImage;// 推薦商品用トップ画像

    private String showBtnFlag;// 推薦商品側有効フラグ

    /**
     * Read count held as text, so it compares as a string unless converted.
     */
    private String readCount;

    /**
     * Maker key as text, alongside the makerName and makerNameJP display values.
     */
    private String makerId;

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getReadCount() {
        return readCount;
    }

    /**
     * Returns the raw recommendation image. The fallback to productImage1 happens only in
     * getRecommendItemImage, not here.
     */
    public String getRecommendProductImage() {
        return recommendProductImage;
    }

    public void setRecommendProductImage(String recommendProductImage) {
        this.recommendProductImage = recommendProductImage;
    }

    /**
     * Returned as stored, null included; no default is applied.
     */
    public String getShowBtnFlag() {
        return showBtnFlag;
    }

    public void setShowBtnFlag(String showBtnFlag) {
        this.showBtnFlag = showBtnFlag;
    }

    public String getProductCategoryStep1Ids() {
        return productCategoryStep1Ids;
    }

    public void setProductCategoryStep1Ids(String productCategoryStep1Ids) {
        this.productCategoryStep1Ids = productCategoryStep1Ids;
    }

    public String getProductCategoryStep2Ids() {
        return productCategoryStep2Ids;
    }

    public void setProductCategoryStep2Ids(String productCategoryStep2Ids) {
        this.productCategoryStep2Ids = productCategoryStep2Ids;
    }

    public String getProductCategoryStep3Ids() {
        return productCategoryStep3Ids;
    }

    public void setProductCategoryStep3Ids(String productCategoryStep3Ids) {
        this.productCategoryStep3Ids = productCategoryStep3Ids;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNameJP() {
        return productNameJP;
    }

    public void setProductNameJP(String productNameJP) {
        this.productNameJP = productNameJP;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    public String getMakerNameJP() {
        return makerNameJP;
    }

    public void setMakerNameJP(String makerNameJP) {
        this.makerNameJP = makerNameJP;
    }

    public String getAdvertisingSlogan() {
        return advertisingSlogan;
    }

    public void setAdvertisingSlogan(String advertisingSlogan) {
        this.advertisingSlogan = advertisingSlogan;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(String productSpec) {
        this.productSpec = productSpec;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductTarget() {
        return productTarget;
    }

    public void setProductTarget(String productTarget) {
        this.productTarget = productTarget;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public String getProductSpecial() {
        return productSpecial;
    }

    public void setProductSpecial(String productSpecial) {
        this.productSpecial = productSpecial;
    }

    public String getProductUrl() {
        return productUrl;
    }

    /**
     * Stored as given, with no URL format check.
     */
    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductColor() {
        return productColor;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public String getProductMaterial() {
        return productMaterial;
    }

    public void setProductMaterial(String productMaterial) {
        this.productMaterial = productMaterial;
    }

    public String getProductPlaceOfOrigin() {
        return productPlaceOfOrigin;
    }

    public void setProductPlaceOfOrigin(String productPlaceOfOrigin) {
        this.productPlaceOfOrigin = productPlaceOfOrigin;
    }

    public String getProductRetentionPeriod() {
        return productRetentionPeriod;
    }

    public void setProductRetentionPeriod(String productRetentionPeriod) {
        this.productRetentionPeriod = productRetentionPeriod;
    }

    public String getProductModelNumber() {
        return productModelNumber;
    }

    public void setProductModelNumber(String productModelNumber) {
        this.productModelNumber = productModelNumber;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    /**
     * Names for the first category level. They are stored apart from productCategoryStep1Ids, so
     * nothing checks that the two correspond.
     */
    public String getProductCategoryStep1Names() {
        return productCategoryStep1Names;
    }

    public void setProductCategoryStep1Names(String productCategoryStep1Names) {
        this.productCategoryStep1Names = productCategoryStep1Names;
    }

    public String getProductCategoryStep2Names() {
        return productCategoryStep2Names;
    }

    public void setProductCategoryStep2Names(String productCategoryStep2Names) {
        this.productCategoryStep2Names = productCategoryStep2Names;
    }

    public String getProductCategoryStep3Names() {
        return productCategoryStep3Names;
    }

    public void setProductCategoryStep3Names(String productCategoryStep3Names) {
        this.productCategoryStep3Names = productCategoryStep3Names;
    }

    public String getProductImage1() {
        return productImage1;
    }

    public void setProductImage1(String productImage1) {
        this.productImage1 = productImage1;
    }

    public String getProductImageCaption1() {
        return productImageCaption1;
    }

    public void setProductImageCaption1(String productImageCaption1) {
        this.productImageCaption1 = productImageCaption1;
    }

    public String getProductImage2() {
        return productImage2;
    }

    public void setProductImage2(String productImage2) {
        this.productImage2 = productImage2;
    }

    public String getProductImageCaption2() {
        return productImageCaption2;
    }

    public void setProductImageCaption2(String productImageCaption2) {
        this.productImageCaption2 = productImageCaption2;
    }

    public String getProductImage3() {
        return productImage3;
    }

    public void setProductImage3(String productImage3) {
        this.productImage3 = productImage3;
    }

    public String getProductImageCaption3() {
        return productImageCaption3;
    }

    public void setProductImageCaption3(String productImageCaption3) {
        this.productImageCaption3 = productImageCaption3;
    }

    public String getProductImage4() {
        return productImage4;
    }

    public void setProductImage4(String productImage4) {
        this.productImage4 = productImage4;
    }

    public String getProductImageCaption4() {
        return productImageCaption4;
    }

    public void setProductImageCaption4(String productImageCaption4) {
        this.productImageCaption4 = productImageCaption4;
    }

    public String getProductImage5() {
        return productImage5;
    }

    public void setProductImage5(String productImage5) {
        this.productImage5 = productImage5;
    }

    public String getProductImageCaption5() {
        return productImageCaption5;
    }

    public void setProductImageCaption5(String productImageCaption5) {
        this.productImageCaption5 = productImageCaption5;
    }

    public String getProductImage6() {
        return productImage6;
    }

    public void setProductImage6(String productImage6) {
        this.productImage6 = productImage6;
    }

    public String getProductImageCaption6() {
        return productImageCaption6;
    }

    public void setProductImageCaption6(String productImageCaption6) {
        this.productImageCaption6 = productImageCaption6;
    }

    public String getProductImage7() {
        return productImage7;
    }

    public void setProductImage7(String productImage7) {
        this.productImage7 = productImage7;
    }

    public String getProductImageCaption7() {
        return productImageCaption7;
    }

    public void setProductImageCaption7(String productImageCaption7) {
        this.productImageCaption7 = productImageCaption7;
    }

    public String getProductImage8() {
        return productImage8;
    }

    public void setProductImage8(String productImage8) {
        this.productImage8 = productImage8;
    }

    public String getProductImageCaption8() {
        return productImageCaption8;
    }

    public void setProductImageCaption8(String productImageCaption8) {
        this.productImageCaption8 = productImageCaption8;
    }

    public String getProductImage9() {
        return productImage9;
    }

    public void setProductImage9(String productImage9) {
        this.productImage9 = productImage9;
    }

    public String getProductImageCaption9() {
        return productImageCaption9;
    }

    public void setProductImageCaption9(String productImageCaption9) {
        this.productImageCaption9 = productImageCaption9;
    }

    public String getProductImage10() {
        return productImage10;
    }

    public void setProductImage10(String productImage10) {
        this.productImage10 = productImage10;
    }

    public String getProductImageCaption10() {
        return productImageCaption10;
    }

    public void setProductImageCaption10(String productImageCaption10) {
        this.productImageCaption10 = productImageCaption10;
    }

    public String getShopComment() {
        return shopComment;
    }

    public void setShopComment(String shopComment) {
        this.shopComment = shopComment;
    }

    /**
     * Returns "" instead of null, so callers can call equals or length on the result without a
     * null check. Any non-null value, including an empty one, comes back unchanged.
     */
    public String getDeleteFlg() {
        if (deleteFlg == null) {
            return "";
        }
        return deleteFlg;
    }

    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Returns the raw flag, which may be null; unlike getDeleteFlg, no empty-string default is
     * applied.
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

    public String getMakerId() {
        return makerId;
    }

    public void setMakerId(String makerId) {
        this.makerId = makerId;
    }

    /**
     * Prefers the recommendation-specific image and falls back to the first product image. For
     * example, recommendProductImage "a.png" gives "a.png"; null or "" gives productImage1, which
     * may itself be null.
     */
    @Override
    public String getRecommendItemImage() {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty string also triggers the
        // fallback.
        if (TextUtils.isEmpty(recommendProductImage)) {
            return productImage1;
        }
        return recommendProductImage;
    }

    /**
     * Uses productName only; productNameJP is never consulted, even when productName is null.
     */
    @Override
    public String getRecommendItemTitle() {
        return productName;
    }

    /**
     * Count kept as text like goNum, with no numeric default, so it reads null until set.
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
     * scoreAvg is a primitive float, so it reads 0.0 until set and is never null; a zero average
     * looks the same as an unset one.
     */
    public float getScoreAvg() {
        return scoreAvg;
    }

    public void setScoreAvg(float scoreAvg) {
        this.scoreAvg = scoreAvg;
    }

    /**
     * commentSum is a primitive int and reads 0 when it was never set.
     */
    public int getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(int commentSum) {
        this.commentSum = commentSum;
    }

    // 広告面を行った数
    private String goNum;
    // 広告面をほしいと思った数
    private String wantNum;
    // 评价平均分
    private float scoreAvg;
    // 产品评价总数
    private int commentSum;
}
