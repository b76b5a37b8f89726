/*
 * Part of the stand-in API server (see ApiServer): pushes and local pushes, their shops and
 * products, the push history, the device registration and the logs the app sends. "pushMessages" items
 * are PushInfoModel fields plus shopIds/productIds (comma separated); "localPushes" items are
 * LocalPush fields, whose shopId may list several shops. The shop and product lists answer an empty
 * result as code 0 with "NoResult", the form their callers take for "none".
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class PushApi {

	private PushApi() {
	}

	static void register(ApiServer s) {
		s.api("api/sys/getLocalPush.do", PushApi::localPushes);
		s.api("api/sys/getLocalPushShopList.do", PushApi::localPushShops);
		s.api("api/sys/getPushShops.do", PushApi::pushShops);
		s.api("api/sys/getPushProducts.do", PushApi::pushProducts);
		s.api("api/sys/getPushHistory.do", PushApi::history);
		s.api("api/sys/savePushLog.do", PushApi::savePushLog);
		s.api("api/sys/registerDevice.do", PushApi::registerDevice);
		s.api("api/sys/updateLocation.do", PushApi::updateLocation);
	}

	/** The local pushes whose position lies in the box of startPoint and endPoint ("lat,long"). */
	private static JsonObject localPushes(Call c) {
		double[] a = point(c.param("startPoint"));
		double[] b = point(c.param("endPoint"));
		List<JsonObject> found = Data.where("localPushes", o -> {
			if (a == null || b == null) {
				return true;
			}
			double[] p = point(Data.str(o, "gpsLatitude") + "," + Data.str(o, "gpsLongitude"));
			return p != null && between(p[0], a[0], b[0]) && between(p[1], a[1], b[1]);
		});
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("localPushes", Answer.array(found));
		return answer;
	}

	private static JsonObject localPushShops(Call c) {
		JsonObject push = Data.find("localPushes", "localPushId", c.param("localPushId"));
		return shops(c, push == null ? null : Data.str(push, "shopId"));
	}

	private static JsonObject pushShops(Call c) {
		JsonObject push = push(c);
		return shops(c, push == null ? null : Data.str(push, "shopIds"));
	}

	/** The shops of the ids, nearest first when a position was sent. */
	private static JsonObject shops(Call c, String ids) {
		if (ids == null) {
			return none();
		}
		List<String> wanted = Arrays.asList(ids.split(","));
		List<JsonObject> found = Data.where("shops", o -> wanted.contains(Data.str(o, "shopId")));
		if (found.isEmpty()) {
			return none();
		}
		double lat = c.doubleParam("currentLat", Double.NaN);
		double lng = c.doubleParam("currentLong", Double.NaN);
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			found.sort(Comparator.comparingDouble(o -> distance(o, lat, lng)));
		}
		JsonObject answer = Answer.ok();
		answer.add("shops", Answer.array(found));
		return answer;
	}

	/** The push the pushId parameter names: by its pushId, or by its id as the push screens send it. */
	private static JsonObject push(Call c) {
		JsonObject push = Data.find("pushMessages", "pushId", c.param("pushId"));
		return push != null ? push : Data.find("pushMessages", "id", c.param("pushId"));
	}

	private static JsonObject pushProducts(Call c) {
		JsonObject push = push(c);
		String ids = push == null ? null : Data.str(push, "productIds");
		if (ids == null) {
			return none();
		}
		List<String> wanted = Arrays.asList(ids.split(","));
		List<JsonObject> found = Data.where("products", o -> wanted.contains(Data.str(o, "productId")));
		if (found.isEmpty()) {
			return none();
		}
		JsonObject answer = Answer.ok();
		answer.add("productInfos", Answer.array(found));
		return answer;
	}

	/** The pushes sent after pushTimeFrom (milliseconds), newest first. */
	private static JsonObject history(Call c) {
		long from = (long) c.doubleParam("pushTimeFrom", 0);
		List<JsonObject> found = Data.where("pushMessages", o -> o.get("pushDateTimestamp").getAsLong() > from);
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		found.sort(Comparator.comparingLong((JsonObject o) -> o.get("pushDateTimestamp").getAsLong()).reversed());
		JsonObject answer = Answer.ok();
		answer.add("pushInfos", Answer.array(found));
		return answer;
	}

	private static JsonObject savePushLog(Call c) {
		if (Data.find("pushMessages", "pushId", c.param("pushId")) == null) {
			return Answer.noResult();
		}
		return log(c, "pushLogs", "pushId", "token", "gpsLatitude", "gpsLongitude", "transitionFrom");
	}

	/** Keeps the device's push address; one item per channelId or pushToken. */
	private static JsonObject registerDevice(Call c) {
		String key = c.param("pushToken") != null ? "pushToken" : "channelId";
		if (c.param(key) == null) {
			return Answer.fail("NoDevice");
		}
		Data.list("devices").removeIf(o -> c.param(key).equals(Data.str(o, key)));
		return log(c, "devices", "token", "channelId", "userId", "pushToken", "appVersion");
	}

	private static JsonObject updateLocation(Call c) {
		if (point(c.param("location")) == null) {
			return Answer.fail("NoLocation");
		}
		JsonObject answer = log(c, "locations", "token", "location", "action");
		answer.add("responseInfo", new JsonObject());
		return answer;
	}

	private static JsonObject none() {
		return Answer.code(0, "NoResult");
	}

	/** Adds the parameters sent to the collection, with the time received. */
	static JsonObject log(Call c, String name, String... fields) {
		JsonObject item = new JsonObject();
		for (String f : fields) {
			if (c.param(f) != null) {
				item.addProperty(f, c.param(f));
			}
		}
		item.addProperty("logTime", System.currentTimeMillis());
		Data.list(name).add(item);
		return Answer.ok();
	}

	/** "lat,long" as two numbers, or null. */
	static double[] point(String s) {
		try {
			String[] p = s.split(",");
			return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean between(double v, double a, double b) {
		return v >= Math.min(a, b) && v <= Math.max(a, b);
	}

	/** Straight distance in degrees from the item's gpsLatitude/gpsLongitude (far away when absent). */
	static double distance(JsonObject o, double lat, double lng) {
		double[] p = point(Data.str(o, "gpsLatitude") + "," + Data.str(o, "gpsLongitude"));
		return p == null ? Double.MAX_VALUE : Math.hypot(p[0] - lat, p[1] - lng);
	}
}
