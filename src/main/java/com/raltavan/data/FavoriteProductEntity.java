/*
 * Holds one product record as a plain object that the afinal SQLite mapper stores in and reads
 * from the "MyProduct" table, with each annotated field tied to the column named in its @Property.
 * The stored data covers names in two forms, ten images and ten captions, descriptive text,
 * category ids and names at three steps, timestamps and a score summary. The class only carries
 * values: every member apart from the fields is a getter or setter that reads or assigns one field
 * with no checks, conversion or shared state. It also implements Serializable, so the same object
 * can be passed around as a whole.
 */
package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name given here, not the class name, is the one the mapper uses, so renaming the class
 * leaves stored rows reachable, while editing this string points the entity at a different table.
 */
@Table(name="MyProduct")
public class FavoriteProductEntity implements Serializable{
	/**
	 * Because this value is fixed, Java serialization will not reject a stream written by an older
	 * form of the class; fields added since then simply come back as their type's default (null
	 * for the String and Long fields) rather than the "" and 0L set here.
	 */
	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * Defaults to 0 until a caller sets it; the class does not check it against id or require it
	 * to be unique.
	 */
	@Property(column="product_id")
	private int productId = 0;
	@Property(column="product_name")
	private String productName = "";
	@Property(column="maker_name")
	private String makerName = "";
	@Property(column="product_name_jp")
	private String productNameJP = "";
	@Property(column="maker_name_jp")
	private String makerNameJP = "";
	/**
	 * Kept as free text rather than a boolean, so whatever values callers write are stored as they
	 * are.
	 */
	@Property(column="favorite_flg")
	private String favoriteFlg = "";
	/**
	 * A boxed Long initialised to 0L, so a new object reads as zero instead of null until a value
	 * is set.
	 */
	@Property(column="favorite_date")
	private Long favoriteDate = 0L;			// 登録日時

	/**
	 * The ten image fields are separate columns, not a list; a caller that wants all images must
	 * read productImage1 to productImage10 one by one, and an unused slot stays as "".
	 */
	@Property(column="product_image1")
	private String productImage1 = "";
	@Property(column="product_image2")
	private String productImage2 = "";
	@Property(column="product_image3")
	private String productImage3 = "";
	@Property(column="product_image4")
	private String productImage4 = "";
	@Property(column="product_image5")
	private String productImage5 = "";
	@Property(column="product_image6")
	private String productImage6 = "";
	@Property(column="product_image7")
	private String productImage7 = "";
	@Property(column="product_image8")
	private String productImage8 = "";
	@Property(column="product_image9")
	private String productImage9 = "";
	@Property(column="product_image10")
	private String productImage10 = "";

	/**
	 * These ten caption columns share numeric suffixes with the image columns, but nothing in the
	 * class links caption n to image n or keeps the two sets in step.
	 */
	@Property(column="product_image_caption1")
	private String productImageCaption1 = "";
	@Property(column="product_image_caption2")
	private String productImageCaption2 = "";
	@Property(column="product_image_caption3")
	private String productImageCaption3 = "";
	@Property(column="product_image_caption4")
	private String productImageCaption4 = "";
	@Property(column="product_image_caption5")
	private String productImageCaption5 = "";
	@Property(column="product_image_caption6")
	private String productImageCaption6 = "";
	@Property(column="product_image_caption7")
	private String productImageCaption7 = "";
	@Property(column="product_image_caption8")
	private String productImageCaption8 = "";
	@Property(column="product_image_caption9")
	private String productImageCaption9 = "";
	@Property(column="product_image_caption10")
	private String productImageCaption10 = "";

	@Property(column="shop_comment")
	private String shopComment = "";
	@Property(column="advertising_slogan")
	private String advertisingSlogan = "";
	@Property(column="product_spec")
	private String productSpec = "";
	/**
	 * Price is stored as text, like weight and amount below, so this class does no numeric
	 * parsing, validation or arithmetic on it; any conversion happens in the code that reads it.
	 */
	@Property(column="product_price")
	private String productPrice = "";
	@Property(column="product_target")
	private String productTarget = "";
	@Property(column="product_size")
	private String productSize = "";
	@Property(column="product_special")
	private String productSpecial = "";
	@Property(column="product_url")
	private String productUrl = "";
	/**
	 * Each category step keeps its ids in a single string column; the class does not split or
	 * check that string, so its format is whatever the writer chose.
	 */
	@Property(column="product_category_step1_ids")
	private String productCategoryStep1Ids = "";
	@Property(column="product_category_step2_ids")
	private String productCategoryStep2Ids = "";
	@Property(column="product_category_step3_ids")
	private String productCategoryStep3Ids = "";
	/**
	 * The names for the three category steps sit in columns separate from the ids above, and
	 * nothing here keeps a step's names in step with its ids.
	 */
	@Property(column="product_category_step1_names")
	private String productCategoryStep1Names = "";
	@Property(column="product_category_step2_names")
	private String productCategoryStep2Names = "";
	@Property(column="product_category_step3_names")
	private String productCategoryStep3Names = "";
	@Property(column="product_color")
	private String productColor = "";
	@Property(column="product_weight")
	private String productWeight = "";
	@Property(column="product_material")
	private String productMaterial = "";
	@Property(column="product_place_of_origin")
	private String productPlaceOfOrigin = "";
	@Property(column="product_retention_period")
	private String productRetentionPeriod = "";
	@Property(column="product_model_number")
	private String productModelNumber = "";
	@Property(column="product_amount")
	private String productAmount = "";
	/**
	 * Like favoriteFlg, this flag is a String, so any value passes through unchanged.
	 */
	@Property(column="product_shop_flg")
	private String productShopFlg = "";

	/**
	 * Both timestamps start at 0L and are never filled in by the class itself; callers must set
	 * them before saving if a real time is needed.
	 */
	@Property(column="last_update_date")
	private Long lastUpdateDate = 0L;
	@Property(column="create_date")
	private Long createDate = 0L;

	/**
	 * A primitive float, so it can never be null and defaults to 0 for a record with no score.
	 */
	@Property(column="score_avg")
	private float scoreAvg = 0;
	/**
	 * A primitive int; starts at 0 and is replaced, not added to, by its setter.
	 */
	@Property(column="comment_sum")
	private int commentSum = 0;


	/**
	 * Returns the stored average as is; no rounding or scaling is done here.
	 */
	public float getScoreAvg() {
		return scoreAvg;
	}

	/**
	 * No range check, so negative values or NaN are stored just as passed.
	 */
	public void setScoreAvg(float scoreAvg) {
		this.scoreAvg = scoreAvg;
	}

	public int getCommentSum() {
		return commentSum;
	}

	public void setCommentSum(int commentSum) {
		this.commentSum = commentSum;
	}

	public int getId() {
		return id;
	}

	/**
	 * Overwrites the identifier with no check, so setting it on an object that is already stored
	 * changes which row the object claims to be.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getMakerName() {
		return makerName;
	}
	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}
	public String getProductNameJP() {
		return productNameJP;
	}
	public void setProductNameJP(String productNameJP) {
		this.productNameJP = productNameJP;
	}
	public String getMakerNameJP() {
		return makerNameJP;
	}
	public void setMakerNameJP(String makerNameJP) {
		this.makerNameJP = makerNameJP;
	}
	public String getFavoriteFlg() {
		return favoriteFlg;
	}
	public void setFavoriteFlg(String favoriteFlg) {
		this.favoriteFlg = favoriteFlg;
	}
	/**
	 * Returns the boxed value; if setFavoriteDate was given null, a caller that unboxes the result
	 * to long will get a NullPointerException.
	 */
	public Long getFavoriteDate() {
		return favoriteDate;
	}
	/**
	 * Accepts null, which replaces the 0L default and is then what the getter returns.
	 */
	public void setFavoriteDate(Long favoriteDate) {
		this.favoriteDate = favoriteDate;
	}
	/**
	 * Returns "" for a new object, so callers should treat an empty string as no image in this
	 * slot.
	 */
	public String getProductImage1() {
		return productImage1;
	}
	public void setProductImage1(String productImage1) {
		this.productImage1 = productImage1;
	}
	public String getProductImage2() {
		return productImage2;
	}
	public void setProductImage2(String productImage2) {
		this.productImage2 = productImage2;
	}
	public String getProductImage3() {
		return productImage3;
	}
	public void setProductImage3(String productImage3) {
		this.productImage3 = productImage3;
	}
	public String getProductImage4() {
		return productImage4;
	}
	public void setProductImage4(String productImage4) {
		this.productImage4 = productImage4;
	}
	public String getProductImage5() {
		return productImage5;
	}
	public void setProductImage5(String productImage5) {
		this.productImage5 = productImage5;
	}
	public String getProductImage6() {
		return productImage6;
	}
	public void setProductImage6(String productImage6) {
		this.productImage6 = productImage6;
	}
	public String getProductImage7() {
		return productImage7;
	}
	public void setProductImage7(String productImage7) {
		this.productImage7 = productImage7;
	}
	public String getProductImage8() {
		return productImage8;
	}
	public void setProductImage8(String productImage8) {
		this.productImage8 = productImage8;
	}
	public String getProductImage9() {
		return productImage9;
	}
	public void setProductImage9(String productImage9) {
		this.productImage9 = productImage9;
	}
	public String getProductImage10() {
		return productImage10;
	}
	public void setProductImage10(String productImage10) {
		this.productImage10 = productImage10;
	}
	public String getProductImageCaption1() {
		return productImageCaption1;
	}
	/**
	 * Stores the caption without checking that productImage1 holds a value.
	 */
	public void setProductImageCaption1(String productImageCaption1) {
		this.productImageCaption1 = productImageCaption1;
	}
	public String getProductImageCaption2() {
		return productImageCaption2;
	}
	public void setProductImageCaption2(String productImageCaption2) {
		this.productImageCaption2 = productImageCaption2;
	}
	public String getProductImageCaption3() {
		return productImageCaption3;
	}
	public void setProductImageCaption3(String productImageCaption3) {
		this.productImageCaption3 = productImageCaption3;
	}
	public String getProductImageCaption4() {
		return productImageCaption4;
	}
	public void setProductImageCaption4(String productImageCaption4) {
		this.productImageCaption4 = productImageCaption4;
	}
	public String getProductImageCaption5() {
		return productImageCaption5;
	}
	public void setProductImageCaption5(String productImageCaption5) {
		this.productImageCaption5 = productImageCaption5;
	}
	public String getProductImageCaption6() {
		return productImageCaption6;
	}
	public void setProductImageCaption6(String productImageCaption6) {
		this.productImageCaption6 = productImageCaption6;
	}
	public String getProductImageCaption7() {
		return productImageCaption7;
	}
	public void setProductImageCaption7(String productImageCaption7) {
		this.productImageCaption7 = productImageCaption7;
	}
	public String getProductImageCaption8() {
		return productImageCaption8;
	}
	public void setProductImageCaption8(String productImageCaption8) {
		this.productImageCaption8 = productImageCaption8;
	}
	public String getProductImageCaption9() {
		return productImageCaption9;
	}
	public void setProductImageCaption9(String productImageCaption9) {
		this.productImageCaption9 = productImageCaption9;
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
	/**
	 * Takes any string, including one that is not a number, since price is text throughout this
	 * class.
	 */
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
	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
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
	public String getProductShopFlg() {
		return productShopFlg;
	}
	public void setProductShopFlg(String productShopFlg) {
		this.productShopFlg = productShopFlg;
	}
	/**
	 * May return null after setLastUpdateDate(null), even though a new object starts at 0L.
	 */
	public Long getLastUpdateDate() {
		return lastUpdateDate;
	}
	public void setLastUpdateDate(Long lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	public Long getCreateDate() {
		return createDate;
	}
	/**
	 * Like every setter here, a plain assignment with no check that the creation time comes before
	 * lastUpdateDate.
	 */
	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

}
