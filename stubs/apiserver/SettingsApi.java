/*
 * Part of the stand-in API server (see ApiServer): the app settings with a new session token
 * ("settings": one item of Settings fields plus minAppVersion; "tripTypes"/"tripSeasons": TripType
 * items; sessions are kept in "sessions", with the push token registered under them) and the initial map position of a location (the "areas"
 * whose box holds it).
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

final class SettingsApi {

	private SettingsApi() {
	}

	static void register(ApiServer s) {
		s.api("api/sys/getSettings.do", SettingsApi::settings);
		s.api("api/sys/getPosition.do", SettingsApi::position);
	}

	private static JsonObject settings(Call c) {
		List<JsonObject> all = Data.list("settings");
		if (all.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject session = new JsonObject();
		session.addProperty("token", UUID.randomUUID().toString());
		session.addProperty("appId", c.param("appId"));
		session.addProperty("appVersion", c.param("appVersion"));
		session.addProperty("marketFlag", c.param("marketFlag"));
		Data.list("sessions").add(session);

		JsonObject settings = all.get(0).deepCopy();
		settings.remove("minAppVersion");
		settings.addProperty("token", Data.str(session, "token"));
		String min = Data.str(all.get(0), "minAppVersion");
		String version = c.param("appVersion");
		settings.addProperty("forceUpdate", min != null && version != null && compare(version, min) < 0 ? "1" : "0");
		JsonObject answer = Answer.ok();
		answer.add("sysSetting", settings);
		// The push token this app (appId) registered earlier through a session of its own.
		for (JsonObject device : Data.list("devices")) {
			JsonObject owner = Data.find("sessions", "token", Data.str(device, "token"));
			if (owner != null && c.param("appId") != null && c.param("appId").equals(Data.str(owner, "appId"))) {
				answer.addProperty("pushToken", Data.str(device, "pushToken"));
			}
		}
		answer.add("tripTypes", Answer.array(Data.list("tripTypes")));
		answer.add("tripSeasons", Answer.array(Data.list("tripSeasons")));
		return answer;
	}

	/** Versions "1.2.10" compared part by part. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The smallest area whose box holds latlng, as the map's initial position. */
	private static JsonObject position(Call c) {
		double[] p = PushApi.point(c.param("latlng"));
		if (p == null) {
			return Answer.fail("NoLocation");
		}
		JsonObject best = null;
		for (JsonObject a : Data.list("areas")) {
			double s = d(a, "southwestLat"), w = d(a, "southwestLng"), n = d(a, "northeastLat"), e = d(a, "northeastLng");
			if (p[0] >= s && p[0] <= n && p[1] >= w && p[1] <= e
					&& (best == null || (n - s) * (e - w) < (d(best, "northeastLat") - d(best, "southwestLat"))
							* (d(best, "northeastLng") - d(best, "southwestLng")))) {
				best = a;
			}
		}
		if (best == null) {
			return Answer.noResult();
		}
		boolean top = "0".equals(Data.str(best, "parentAreaId"));
		JsonObject position = new JsonObject();
		for (String f : new String[] {"areaId", "parentAreaId", "southwestLat", "southwestLng", "northeastLat", "northeastLng"}) {
			position.addProperty(f, Data.str(best, f));
		}
		position.addProperty("orgId", Data.str(best, "areaId"));
		position.addProperty("orgName", Data.str(best, "areaName"));
		position.addProperty("level", top ? "1" : "2");
		position.addProperty("zoom", top ? 11 : 14);
		JsonObject answer = Answer.ok();
		answer.add("initialPosition", position);
		return answer;
	}

	private static double d(JsonObject o, String f) {
		try {
			return Double.parseDouble(Data.str(o, f));
		} catch (Exception e) {
			return Double.NaN;
		}
	}
}
