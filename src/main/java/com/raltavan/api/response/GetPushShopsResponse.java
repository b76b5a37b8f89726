/*
 * Has two separate lists: shops of Shop and productInfos of Product. Nothing here ties them
 * together, so one may stay null while the other is set. Both setters store the list they receive
 * by reference.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import java.util.List;

/**
 * The shops or the products of a push.
 */
public class GetPushShopsResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<Shop> shops;
	private List<Product> productInfos;

	public List<Shop> getShops() {
		return shops;
	}

	public void setShops(List<Shop> shops) {
		this.shops = shops;
	}

	public List<Product> getProductInfos() {
		return productInfos;
	}

	public void setProductInfos(List<Product> productInfos) {
		this.productInfos = productInfos;
	}
}
