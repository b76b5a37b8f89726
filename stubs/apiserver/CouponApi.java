/*
 * Part of the stand-in API server (see ApiServer): taking a coupon of a shop, and checking the
 * coupons a device holds (deleteFlg "1" on a shop tells the app to drop that coupon). Downloads are
 * kept in "couponDownloads" for the run.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class CouponApi {

	private CouponApi() {
	}

	static void register(ApiServer s) {
		s.api("api/coupon/downloadCoupon.do", CouponApi::download);
		s.api("api/coupon/searchByCouponId.do", CouponApi::searchByCouponId);
	}

	/** The shop with the coupon taken; "DataDelete" when the coupon has expired. */
	private static JsonObject download(Call c) {
		JsonObject shop = Data.find("shops", "shopId", c.param("shopId"));
		String couponId = c.param("couponId");
		JsonObject coupon = shop == null ? null : Data.where("coupons", o -> couponId != null
				&& couponId.equals(Data.str(o, "couponId")) && Data.str(shop, "shopId").equals(Data.str(o, "shopId")))
				.stream().findFirst().orElse(null);
		if (coupon == null) {
			return Answer.noResult();
		}
		if (ShopDetailApi.expired(coupon, LocalDate.now().toString())) {
			return Answer.fail("DataDelete");
		}
		JsonObject log = new JsonObject();
		log.addProperty("couponId", couponId);
		log.addProperty("shopId", c.param("shopId"));
		log.addProperty("token", c.param("token"));
		log.addProperty("positionInfo", c.param("positionInfo"));
		log.addProperty("timestamp", c.param("timestamp"));
		Data.list("couponDownloads").add(log);
		JsonObject answer = Answer.ok();
		answer.add("shopInfo", ShopDetailApi.shopInfo(shop, couponId));
		return answer;
	}

	/**
	 * ids: "couponId/shopId/..." comma separated. One ShopInfo per known shop with the coupon asked
	 * for; deleteFlg "1" when that coupon no longer exists or has expired.
	 */
	private static JsonObject searchByCouponId(Call c) {
		JsonArray shopInfos = new JsonArray();
		String today = LocalDate.now().toString();
		for (String id : c.listParam("ids")) {
			String[] parts = id.split("/");
			if (parts.length < 2) {
				continue;
			}
			JsonObject shop = Data.find("shops", "shopId", parts[1]);
			if (shop == null) {
				continue;
			}
			JsonObject info = ShopDetailApi.shopInfo(shop, parts[0]);
			JsonArray coupons = info.getAsJsonArray("coupons");
			boolean gone = coupons.size() == 0 || ShopDetailApi.expired(coupons.get(0).getAsJsonObject(), today);
			if (coupons.size() == 0) {
				JsonObject stub = new JsonObject();
				stub.addProperty("couponId", parts[0]);
				coupons.add(stub);
			}
			info.addProperty("deleteFlg", gone ? "1" : "0");
			shopInfos.add(info);
		}
		if (shopInfos.size() == 0) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("shopInfos", shopInfos);
		return answer;
	}
}
