/*
 * Maps one shop's product record onto a SQLite table through the afinal annotations: @Table names
 * the table, and each @Property ties a field to its column. The class holds plain fields with
 * getter/setter pairs and no logic, so whatever is set is what gets stored and read back. Text
 * fields start as empty strings, while the two dates are boxed and start as null.
 */
package com.raltavan.data;

import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Raw queries against this entity must use the table name exactly as written here, "MyShopPoduct",
 * not the class name.
 */
@Table(name = "MyShopPoduct")
public class ShopProductEntity {
    private  int id;
    @Property(column = "shop_id")
    private  int shopId;
    @Property(column = "product_id")
    private int productId;
    @Property(column = "popularity_flg")
    private String popularityFlg="";
    @Property(column = "sell_flg")
    private String sellFlg="";
    @Property(column = "image1")
    private String image1="";
    @Property(column = "image_caption1")
    private String imageCaption1="";
    @Property(column = "shop_comment")
    private String shopComment="";
    /**
     * Boxed Long, so it stays null when no date was set, and unboxing it without a check throws
     * NullPointerException.
     */
    @Property(column = "create_date")
    private Long createDate;

    /**
     * The column name appoint_exper_flg differs from the field spelling, so SQL filters must use
     * the column name.
     */
    @Property(column = "appoint_exper_flg")
    private String appointExterFlg="";

    @Property(column = "appoint_url")
    private String appointUrl="";


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getPopularityFlg() {
        return popularityFlg;
    }

    public void setPopularityFlg(String popularityFlg) {
        this.popularityFlg = popularityFlg;
    }

    public String getSellFlg() {
        return sellFlg;
    }

    public void setSellFlg(String sellFlg) {
        this.sellFlg = sellFlg;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImageCaption1() {
        return imageCaption1;
    }

    public void setImageCaption1(String imageCaption1) {
        this.imageCaption1 = imageCaption1;
    }

    public String getShopComment() {
        return shopComment;
    }

    public void setShopComment(String shopComment) {
        this.shopComment = shopComment;
    }


    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }


    /**
     * Declared after the accessors but mapped the same way, and nullable like createDate.
     */
    @Property(column = "update_date")
    private Long updateDate;

    public Long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Long updateDate) {
        this.updateDate = updateDate;
    }

    public String getAppointExterFlg() {
        return appointExterFlg;
    }

    public void setAppointExterFlg(String appointExterFlg) {
        this.appointExterFlg = appointExterFlg;
    }

    public String getAppointUrl() {
        return appointUrl;
    }

    public void setAppointUrl(String appointUrl) {
        this.appointUrl = appointUrl;
    }

}
