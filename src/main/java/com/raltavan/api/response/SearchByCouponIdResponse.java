/*
 * Holds a list of ShopInfo, not Shop, in shopInfos on the paged response base. The field is null
 * until set, and the setter keeps the given list uncopied.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.ShopInfo;

import java.util.List;

/**
 * Shops with the coupons asked for by id.
 */
public class SearchByCouponIdResponse extends HttpApiPageReponse {
    private static final long serialVersionUID = 1L;

    private List<ShopInfo> shopInfos;

    public List<ShopInfo> getShopInfos() {
        return shopInfos;
    }

    public void setShopInfos(List<ShopInfo> shopInfos) {
        this.shopInfos = shopInfos;
    }
}
