/*
 * Part of the stand-in API server (see ApiServer): the two Google services the app calls, which
 * can't be reached here - the page whose answer tells that Google is reachable (the app then uses
 * the Google map, else the Baidu map), and the geocoding service's reverse look-up: the address of
 * a "lat,lng" as the nearest area of the data set gives it (its country, its top area as province
 * and city, the area itself as district), in the geocoding service's JSON; and its forward look-up:
 * the box of the area that an address names (Data.areaNamed) as the result's viewport.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class GoogleApi {

	private GoogleApi() {
	}

	static void register(ApiServer s) {
		s.raw("google", c -> Answer.ok());
		s.raw("maps/api/geocode/json", c -> c.param("address") != null ? geocode(c) : reverseGeocode(c));
	}

	private static JsonObject reverseGeocode(Call c) {
		double[] p = PushApi.point(c.param("latlng"));
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonObject area : Data.list("areas")) {
			double lat = (Double.parseDouble(Data.str(area, "southwestLat")) + Double.parseDouble(Data.str(area, "northeastLat"))) / 2;
			double lng = (Double.parseDouble(Data.str(area, "southwestLng")) + Double.parseDouble(Data.str(area, "northeastLng"))) / 2;
			double m = p == null ? Double.MAX_VALUE : Data.meters(p[0], p[1], lat, lng);
			if (m < best) {
				best = m;
				nearest = area;
			}
		}
		JsonObject answer = new JsonObject();
		JsonArray results = new JsonArray();
		answer.add("results", results);
		// When PushApi.point gives null, no area is chosen, so this answers ZERO_RESULTS, whereas
		// Google answers INVALID_REQUEST for an unreadable latlng.
		if (nearest == null) {
			answer.addProperty("status", "ZERO_RESULTS");
			return answer;
		}
		boolean top = "0".equals(Data.str(nearest, "parentAreaId"));
		JsonObject province = top ? nearest : Data.find("areas", "areaId", Data.str(nearest, "parentAreaId"));
		JsonArray components = new JsonArray();
		components.add(component(Data.str(province, "country"), "country"));
		components.add(component(Data.str(province, "areaName"), "administrative_area_level_1"));
		components.add(component(Data.str(province, "areaName"), "locality"));
		if (!top) {
			components.add(component(Data.str(nearest, "areaName"), "sublocality_level_1"));
		}
		// Only address_components is filled, in a single result; Google's results also carry
		// formatted_address, geometry and place_id.
		JsonObject result = new JsonObject();
		result.add("address_components", components);
		results.add(result);
		answer.addProperty("status", "OK");
		return answer;
	}

	private static JsonObject geocode(Call c) {
		JsonObject area = Data.areaNamed(c.param("address"));
		JsonObject answer = new JsonObject();
		JsonArray results = new JsonArray();
		answer.add("results", results);
		answer.addProperty("status", area == null ? "ZERO_RESULTS" : "OK");
		if (area != null) {
			JsonObject viewport = new JsonObject();
			viewport.add("northeast", corner(area, "northeast"));
			viewport.add("southwest", corner(area, "southwest"));
			JsonObject geometry = new JsonObject();
			geometry.add("viewport", viewport);
			// Only geometry.viewport is given; Google's results also carry geometry.location,
			// formatted_address and address_components.
			JsonObject result = new JsonObject();
			result.add("geometry", geometry);
			results.add(result);
		}
		return answer;
	}

	private static JsonObject corner(JsonObject area, String corner) {
		JsonObject point = new JsonObject();
		point.addProperty("lat", Double.parseDouble(Data.str(area, corner + "Lat")));
		point.addProperty("lng", Double.parseDouble(Data.str(area, corner + "Lng")));
		return point;
	}

	private static JsonObject component(String name, String type) {
		JsonObject component = new JsonObject();
		component.addProperty("long_name", name);
		JsonArray types = new JsonArray();
		types.add(type);
		types.add("political");
		component.add("types", types);
		return component;
	}
}
