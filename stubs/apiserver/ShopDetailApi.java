/*
 * Part of the stand-in API server (see ApiServer): a shop's detail (ShopInfo: the shop with its
 * coupons, album and products) and the log of recommended shops opened from the map.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;

final class ShopDetailApi {

	private static final ZoneId JAPAN = ZoneId.of("Asia/Tokyo");

	private ShopDetailApi() {
	}

	static void register(ApiServer s) {
		s.api("api/shop/getShopInfo.do", ShopDetailApi::shopInfo);
		s.api("api/shop/saveRecommendDetailLog.do", ShopDetailApi::recommendLog);
	}

	private static JsonObject shopInfo(Call c) {
		JsonObject shop = Data.find("shops", "shopId", c.param("shopId"));
		if (shop == null) {
			return Answer.noResult();
		}
		JsonObject info = shopInfo(shop, null);
		String userId = c.param("userId");
		info.addProperty("wantFlg", CommentApi.mark(userId, "1", Data.str(shop, "shopId"), "1"));
		info.addProperty("goFlg", CommentApi.mark(userId, "1", Data.str(shop, "shopId"), "2"));
		JsonObject answer = Answer.ok();
		answer.add("shopInfo", info);
		return answer;
	}

	/**
	 * The shop as a ShopInfo: a copy with its coupons (only those still valid, or only the one
	 * asked for when couponId is given), its photos as album items and its products.
	 */
	static JsonObject shopInfo(JsonObject shop, String couponId) {
		JsonObject info = shop.deepCopy();
		String shopId = Data.str(shop, "shopId");
		String today = LocalDate.now().toString();
		info.add("coupons", Answer.array(Data.where("coupons", o -> shopId.equals(Data.str(o, "shopId"))
				&& (couponId != null ? couponId.equals(Data.str(o, "couponId")) : !expired(o, today)))));
		JsonArray album = new JsonArray();
		for (JsonObject photo : Data.where("photos", o -> shopId.equals(Data.str(o, "shopId")))) {
			JsonObject item = new JsonObject();
			// a video (itemType 2: a file, 3: a web page) shows its image and plays its videoUrl
			item.addProperty("itemType", photo.has("itemType") ? photo.get("itemType").getAsInt() : 1);
			item.addProperty("albumImage", Data.str(photo, "imageUrl"));
			item.addProperty("fileName", Data.str(photo, photo.has("videoUrl") ? "videoUrl" : "imageUrl"));
			album.add(item);
		}
		for (JsonElement coupon : info.getAsJsonArray("coupons")) {
			// the app reads a coupon's validity as ms
			millis(coupon.getAsJsonObject(), "startTime");
			millis(coupon.getAsJsonObject(), "endTime");
		}
		info.add("albumItems", album);
		// the app builds a shop's share text from these as given: answered empty when unknown
		for (String key : new String[] {"url", "trafficInfo", "perfecture", "addressPart1", "addressPart2"}) {
			if (!info.has(key)) {
				info.addProperty(key, "");
			}
		}
		info.add("popularityProducts", Answer.array(Data.where("products", o -> shopId.equals(Data.str(o, "shopId")))));
		return info;
	}

	/** True when the coupon's endTime (yyyy-MM-dd, or ms as answered) lies before today. */
	static boolean expired(JsonObject coupon, String today) {
		String end = Data.str(coupon, "endTime");
		if (end != null && end.matches("[0-9]+")) {
			end = Instant.ofEpochMilli(Long.parseLong(end)).atZone(JAPAN).toLocalDate().toString();
		}
		return end != null && end.compareTo(today) < 0;
	}

	/** The day (yyyy-MM-dd) in the field as ms from its start in Japan time. */
	private static void millis(JsonObject o, String field) {
		String day = Data.str(o, field);
		if (day != null && day.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			o.addProperty(field, String.valueOf(LocalDate.parse(day).atStartOfDay(JAPAN).toInstant().toEpochMilli()));
		}
	}

	/** The items nearest first to "lat,lng" (items with no position last); unchanged when position is null. */
	static List<JsonObject> nearestFirst(List<JsonObject> items, String lat, String lng) {
		if (lat == null || lng == null) {
			return items;
		}
		double la = Double.parseDouble(lat);
		double ln = Double.parseDouble(lng);
		items.sort(Comparator.comparingDouble(o -> {
			try {
				double dy = Double.parseDouble(Data.str(o, "gpsLatitude")) - la;
				double dx = Double.parseDouble(Data.str(o, "gpsLongitude")) - ln;
				return dx * dx + dy * dy;
			} catch (Exception e) {
				return Double.MAX_VALUE;
			}
		}));
		return items;
	}

	private static JsonObject recommendLog(Call c) {
		if (Data.find("shops", "shopId", c.param("shopId")) == null) {
			return Answer.noResult();
		}
		JsonObject log = new JsonObject();
		log.addProperty("shopId", c.param("shopId"));
		log.addProperty("token", c.param("token"));
		log.addProperty("areaFlag", c.param("areaFlag"));
		log.addProperty("categoryFlag", c.param("categoryFlag"));
		Data.list("recommendDetailLogs").add(log);
		return Answer.ok();
	}
}
