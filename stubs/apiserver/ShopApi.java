/*
 * Part of the stand-in API server (see ApiServer): shops on the map and in lists, luggage spaces
 * that can be reserved, and the advertisement click log.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ShopApi {

	/** The yes/no filters the app sends as "1", each a field of the same name on the shop ("taxFreeFlg" is freeTax). */
	private static final String[] FLAGS = {"couponFlg", "unionPlayFlg", "wechatPay", "aliPay", "applePay", "visa",
			"master", "diners", "amex", "jcb", "uc", "chinese"};

	private ShopApi() {
	}

	static void register(ApiServer s) {
		s.api("api/shop/searchByLocation.do", c -> searchByLocation(c, false));
		// the new-shops screen (LocationShopDataActivity) sends the same search here: only newly opened shops
		s.api("api/shop/getFeatureForShops.do", c -> searchByLocation(c, true));
		s.api("api/appointment/getShopList.do", ShopApi::reservationSpaces);
		s.api("api/shop/getAdLog.do", ShopApi::adLog);
	}

	/** True when the shop lies in the box from startPoint ("lat,lng" south-west) to endPoint (north-east). */
	private static boolean inBox(Call c, JsonObject shop, String sw, String ne) {
		if (c.param(sw) == null || c.param(ne) == null) {
			return true;
		}
		try {
			String[] a = c.param(sw).split(",");
			String[] b = c.param(ne).split(",");
			double lat = Double.parseDouble(Data.str(shop, "gpsLatitude"));
			double lng = Double.parseDouble(Data.str(shop, "gpsLongitude"));
			return lat >= Double.parseDouble(a[0]) && lat <= Double.parseDouble(b[0])
					&& lng >= Double.parseDouble(a[1]) && lng <= Double.parseDouble(b[1]);
		} catch (Exception e) {
			return true;
		}
	}

	private static JsonObject searchByLocation(Call c, boolean newOnly) {
		double lat = c.doubleParam("currentLat", 0);
		double lng = c.doubleParam("currentLong", 0);
		boolean located = lat != 0 || lng != 0;
		double within = c.doubleParam("distance", 0);
		String key = c.param("key", "");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject shop : Data.where("shops", o -> inBox(c, o, "startPoint", "endPoint")
				&& (!newOnly || "1".equals(Data.str(o, "newOpenFlg")))
				&& c.matches(o, "categoryStep1", "category1") && c.matches(o, "categoryStep2", "category2")
				&& c.matches(o, "categoryStep3", "category3") && c.matches(o, "appointExperFlg", "appointExperFlg")
				&& (Data.text(o, "shopName").contains(key) || Data.text(o, "shopNameJP").contains(key))
				&& (c.param("taxFreeFlg") == null || "1".equals(Data.str(o, "freeTax"))))) {
			boolean flagsMet = true;
			for (String flag : FLAGS) {
				flagsMet &= c.param(flag) == null || "1".equals(Data.str(shop, flag));
			}
			JsonObject copy = shop.deepCopy();
			if (located) {
				double m = Data.meters(shop, lat, lng);
				flagsMet &= within <= 0 || m <= within;
				copy.addProperty("distance", Math.round(m));
			}
			if (flagsMet) {
				found.add(copy);
			}
		}
		if (found.isEmpty()) {
			// the map and the shop lists take code 0 with "NoResult" as "no shop"
			return Answer.code(0, "NoResult");
		}
		if ("2".equals(c.param("sortFlag")) && located) {
			found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
		} else if ("1".equals(c.param("sortFlag"))) {
			Collections.shuffle(found);
		} else if ("3".equals(c.param("sortFlag"))) {
			// the rank menu's best evaluation, highest first
			found.sort(Comparator.comparingDouble((JsonObject o) -> -o.get("scoreAvg").getAsDouble()));
		}
		JsonObject answer = Answer.ok();
		if (c.intParam("pageLen", -1) < 0) {
			answer.add("shops", Answer.array(found));
			answer.addProperty("total", found.size());
		} else {
			c.page(answer, "shops", found);
		}
		JsonArray recommends = new JsonArray();
		Set<String> areaIds = new LinkedHashSet<>();
		double[] box = {90, 180, -90, -180};
		for (JsonObject shop : found) {
			// recommendFlag "1" asks for the recommended shops as well
			if ("1".equals(c.param("recommendFlag")) && "1".equals(Data.str(shop, "recommend"))) {
				recommends.add(shop.deepCopy());
			}
			areaIds.add(Data.str(shop, "areaId"));
			try {
				double la = Double.parseDouble(Data.str(shop, "gpsLatitude"));
				double ln = Double.parseDouble(Data.str(shop, "gpsLongitude"));
				box = new double[] {Math.min(box[0], la), Math.min(box[1], ln), Math.max(box[2], la), Math.max(box[3], ln)};
			} catch (Exception ignored) {
				// a shop without a position does not widen the box
			}
		}
		answer.add("shopRecommends", recommends);
		answer.addProperty("southwestLatMax", String.valueOf(box[0]));
		answer.addProperty("southwestLngMax", String.valueOf(box[1]));
		answer.addProperty("northeastLatMax", String.valueOf(box[2]));
		answer.addProperty("northeastLngMax", String.valueOf(box[3]));
		answer.addProperty("areaFlag", String.join(",", areaIds));
		answer.addProperty("categoryFlag", String.join(",", c.listParam("category1")));
		answer.add("shopsNumList", shopsPerArea(found, areaIds));
		answer.add("popularAreas", mapAreas(areaIds));
		answer.add("areaMasters", areaMasters());
		answer.add("categories", categories("0"));
		return answer;
	}

	/** How many of the shops found lie in each area, at the area's centre. */
	private static JsonArray shopsPerArea(List<JsonObject> found, Set<String> areaIds) {
		JsonArray out = new JsonArray();
		for (String areaId : areaIds) {
			JsonObject area = Data.find("areas", "areaId", areaId);
			if (area == null) {
				continue;
			}
			long n = found.stream().filter(o -> areaId.equals(Data.str(o, "areaId"))).count();
			JsonObject num = new JsonObject();
			num.addProperty("gpsLatitude", String.valueOf((Double.parseDouble(Data.str(area, "southwestLat"))
					+ Double.parseDouble(Data.str(area, "northeastLat"))) / 2));
			num.addProperty("gpsLongitude", String.valueOf((Double.parseDouble(Data.str(area, "southwestLng"))
					+ Double.parseDouble(Data.str(area, "northeastLng"))) / 2));
			num.addProperty("shopsNum", String.valueOf(n));
			out.add(num);
		}
		return out;
	}

	/** The top areas that hold the areas of the shops found, each with those areas. */
	private static JsonArray mapAreas(Set<String> areaIds) {
		JsonArray out = new JsonArray();
		for (JsonObject top : Data.where("areas", o -> "0".equals(Data.str(o, "parentAreaId")))) {
			List<JsonObject> children = Data.where("areas", o -> Data.str(top, "areaId").equals(Data.str(o, "parentAreaId"))
					&& areaIds.contains(Data.str(o, "areaId")));
			if (!children.isEmpty()) {
				JsonObject copy = top.deepCopy();
				copy.add("popularAreas", Answer.array(children));
				out.add(copy);
			}
		}
		return out;
	}

	/** All areas as the map's area masters (orgId, orgName, areas). */
	private static JsonArray areaMasters() {
		JsonArray out = new JsonArray();
		for (JsonObject top : Data.where("areas", o -> "0".equals(Data.str(o, "parentAreaId")))) {
			JsonObject org = master(top);
			JsonArray areas = new JsonArray();
			for (JsonObject child : Data.where("areas", o -> Data.str(top, "areaId").equals(Data.str(o, "parentAreaId")))) {
				areas.add(master(child));
			}
			org.add("areas", areas);
			out.add(org);
		}
		return out;
	}

	private static JsonObject master(JsonObject area) {
		JsonObject org = new JsonObject();
		org.addProperty("orgId", Data.str(area, "areaId"));
		org.addProperty("orgName", Data.str(area, "areaName"));
		org.addProperty("orgNameJP", Data.str(area, "areaNameJP"));
		org.addProperty("parentOrgId", Data.str(area, "parentAreaId"));
		for (String f : new String[] {"southwestLat", "southwestLng", "northeastLat", "northeastLng"}) {
			org.addProperty(f, Data.str(area, f));
		}
		return org;
	}

	/** The category tree under the parent id. */
	static JsonArray categories(String parentId) {
		JsonArray out = new JsonArray();
		for (JsonObject cat : Data.where("categories", o -> parentId.equals(Data.str(o, "parentCategoryId")))) {
			JsonObject copy = cat.deepCopy();
			copy.add("categories", categories(Data.str(cat, "categoryId")));
			out.add(copy);
		}
		return out;
	}

	/**
	 * The luggage spaces (shops with an ecboSpaceId) in the box sent, under "spaces" with the keys
	 * of the reservation partner (space_id, name, latitude, longitude, ...).
	 */
	private static JsonObject reservationSpaces(Call c) {
		JsonArray spaces = new JsonArray();
		for (JsonObject shop : Data.where("shops", o -> Data.str(o, "ecboSpaceId") != null)) {
			try {
				double lat = Double.parseDouble(Data.str(shop, "gpsLatitude"));
				double lng = Double.parseDouble(Data.str(shop, "gpsLongitude"));
				if (lat < c.doubleParam("southwestLat", -90) || lat > c.doubleParam("northeastLat", 90)
						|| lng < c.doubleParam("southwestLng", -180) || lng > c.doubleParam("northeastLng", 180)) {
					continue;
				}
				JsonObject space = new JsonObject();
				space.addProperty("space_id", Data.str(shop, "ecboSpaceId"));
				space.addProperty("name", Data.str(shop, "shopName"));
				space.addProperty("prefecture", Data.str(shop, "perfecture"));
				space.addProperty("city", Data.str(shop, "city"));
				space.addProperty("addressPart1", Data.str(shop, "addressPart1"));
				space.addProperty("latitude", Data.str(shop, "gpsLatitude"));
				space.addProperty("longitude", Data.str(shop, "gpsLongitude"));
				space.addProperty("main_image_url", Data.str(shop, "shopImage"));
				space.addProperty("regular_locker_num", shop.get("regularLockerNum").getAsInt());
				space.addProperty("small_locker_num", shop.get("smallLockerNum").getAsInt());
				space.addProperty("ecboSpaceId", Data.str(shop, "ecboSpaceId"));
				if (c.param("latitude") != null && c.param("longitude") != null) {
					space.addProperty("distance", Math.round(Data.meters(shop, c.doubleParam("latitude", 0), c.doubleParam("longitude", 0))));
				}
				spaces.add(space);
			} catch (Exception ignored) {
				// a shop without a position or lockers is not a space
			}
		}
		// With no space in the box the (empty) list still goes with NoResult: callers parse it then too.
		JsonObject answer = spaces.size() == 0 ? Answer.noResult() : Answer.ok();
		answer.add("spaces", spaces);
		return answer;
	}

	/** Logs a click on the advertisement sent. */
	private static JsonObject adLog(Call c) {
		if (c.param("adId") == null) {
			return Answer.noResult();
		}
		JsonObject log = new JsonObject();
		log.addProperty("adId", c.param("adId"));
		log.addProperty("token", c.param("token"));
		log.addProperty("topFlag", c.param("topFlag"));
		log.addProperty("time", System.currentTimeMillis());
		Data.list("adLogs").add(log);
		return Answer.ok();
	}
}
