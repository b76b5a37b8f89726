/*
 * Shared constants, plus one piece of mutable state: the favourites tab last shown. That value
 * lives in a static field, so it is shared by the whole process and is lost when the process ends.
 */
package com.raltavan.utils;

/**
 * App-wide constants.
 */
public class Constants {

	/** The text the server sends for an empty value. */
	public static final String NULL = "null";

	/** Broadcast that switches the map screen's area. */
	public static final String INTENT_AREA_SWITCH_CONTROLLER = "com.raltavan.intent.AREA_SWITCH_CONTROLLER";
	/** Broadcast that switches the map screen between map and list. */
	public static final String INTENT_MAP_SWITCH_CONTROLLER = "com.raltavan.intent.MAP_SWITCH_CONTROLLER";

	/** Push types shown; null or empty shows every type. */
	public static final int[] PUSH_TYPES = null;
	/** Local push types shown; null or empty shows every type. */
	public static final int[] LOCAL_PUSH_TYPES = null;

	/** Interval of the local push location check, in milliseconds. */
	public static final long LOCAL_PUSH_CHECK_TIME = 5 * 60 * 1000L;
	/** Size of the range around a local push point, in metres. */
	public static final float LOCAL_PUSH_CHECK_DISTANCE = 1000;
	/** A local push is not sent again within this time, in milliseconds. */
	public static final long LOCAL_PUSH_TIME_LIMIT = 24 * 60 * 60 * 1000L;
	/** Broadcasts every location to LocalPushReceiver, for trying the local push out. */
	public static final boolean LOCAL_PUSH_TEST = false;

	/** Kind of a row in the favourite and coupon lists. */
	public static enum LIST_ITEM_TYPE {
		SHOP, PRODUCT, COUPON, SCAN_PRODUCT
	}

	/** The favourites tab last shown (1 shops, 2 products, 3 coupons; 0 none yet). */
	private static int favoritesType = 0;

	public static int getFavoritesType() {
		return favoritesType;
	}

	/**
	 * The value is not checked, so anything outside 0–3 is stored as given.
	 */
	public static void setFavoritesType(int favoritesType) {
		Constants.favoritesType = favoritesType;
	}
}
