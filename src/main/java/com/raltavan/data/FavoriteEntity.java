package com.raltavan.data;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A favourite shop of the old "favorite" table (before database version 3); SplashActivity moves
 * its rows to MyShop and drops it.
 */
@Table(name = "favorite")
public class FavoriteEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The id. */
	private int id;

	/** The shop id. */
	private int shopId;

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
}
