/*
 * Holds a list of Shop in shops on the paged response base. The field is null until set, and the
 * list is kept by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Shop;
import java.util.List;

/**
 * The shops of a local push.
 */
public class GetLocalPushShopListResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<Shop> shops;

	public List<Shop> getShops() {
		return shops;
	}

	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}
}
