/*
 * Part of the stand-in API server (see ApiServer): itineraries - popular areas, spots, suggested
 * and published trips with their day plans.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ItineraryApi {

	private ItineraryApi() {
	}

	static void register(ApiServer s) {
		s.api("api/itinerary/getPopularAreas.do", ItineraryApi::popularAreas);
		s.api("api/itinerary/getFacilityInfo.do", ItineraryApi::facility);
		s.api("api/itinerary/getTripHotKeywords.do", ItineraryApi::hotKeywords);
		s.api("api/itinerary/getTripNameList.do", ItineraryApi::tripNames);
		s.api("api/itinerary/searchTripList.do", ItineraryApi::searchTrips);
		s.api("api/itinerary/searchSpots.do", ItineraryApi::searchSpots);
		s.api("api/itinerary/getDayPlanDetail.do", ItineraryApi::dayPlanDetail);
		s.api("api/itinerary/publishTrip.do", c -> publish(c, false));
		s.api("api/itinerary/editPublishedTrip.do", c -> publish(c, true));
		s.api("api/itinerary/cancelPublishedTrip.do", ItineraryApi::cancel);
	}

	/** The top areas, each with the areas that lie in it. */
	private static JsonObject popularAreas(Call c) {
		JsonArray tops = new JsonArray();
		for (JsonObject top : Data.where("areas", o -> "0".equals(Data.str(o, "parentAreaId")))) {
			JsonObject area = top.deepCopy();
			area.add("popularAreas", Answer.array(Data.where("areas",
					o -> Data.str(top, "areaId").equals(Data.str(o, "parentAreaId")))));
			tops.add(area);
		}
		if (tops.size() == 0) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("popularAreas", tops);
		return answer;
	}

	private static JsonObject facility(Call c) {
		JsonObject spot = Data.find("spots", "spotId", c.param("spotId"));
		if (spot == null) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("facility", spot.deepCopy());
		return answer;
	}

	private static JsonObject hotKeywords(Call c) {
		List<JsonObject> found = Data.list("tripKeywords");
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("keyWords", Answer.array(found));
		return answer;
	}

	/** The names of the trips whose name contains the tripName sent. */
	private static JsonObject tripNames(Call c) {
		String key = c.param("tripName", "");
		JsonArray names = new JsonArray();
		for (JsonObject trip : Data.where("trips", o -> Data.text(o, "tripName").contains(key))) {
			names.add(Data.str(trip, "tripName"));
		}
		if (names.size() == 0) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("tripNames", names);
		return answer;
	}

	/**
	 * Trips (searchType "1"), day plans ("2") or both (""), narrowed by the name, areas,
	 * categories, seasons and start months sent, each list paged.
	 */
	private static JsonObject searchTrips(Call c) {
		String type = c.param("searchType", "");
		String name = c.param("tripName", "");
		List<JsonObject> trips = new ArrayList<>();
		List<JsonObject> plans = new ArrayList<>();
		if (!"2".equals(type)) {
			for (JsonObject trip : Data.where("trips", o -> Data.text(o, "tripName").contains(name)
					&& c.matches(o, "categoryId", "categoryIds") && c.matches(o, "seasonId", "seasonIds")
					&& inMonths(c, o))) {
				JsonObject full = trip(trip);
				boolean inArea = c.listParam("areaIds").isEmpty();
				for (JsonElement plan : full.getAsJsonArray("dayPlans")) {
					inArea |= planInAreas(c, plan.getAsJsonObject());
				}
				if (inArea) {
					trips.add(full);
				}
			}
		}
		if (!"1".equals(type)) {
			for (JsonObject plan : Data.where("dayPlans", o -> Data.text(o, "dayPlanName").contains(name)
					&& c.matches(o, "categoryId", "categoryIds") && c.matches(o, "seasonId", "seasonIds")
					&& planInAreas(c, o))) {
				plans.add(dayPlan(plan));
			}
		}
		if (trips.isEmpty() && plans.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = c.page(Answer.ok(), "trips", trips);
		answer.addProperty("tripsTotalCount", trips.size());
		c.page(answer, "dayPlans", plans);
		answer.addProperty("dayPlansTotalCount", plans.size());
		answer.addProperty("total", trips.size() + plans.size());
		return answer;
	}

	private static boolean inMonths(Call c, JsonObject trip) {
		List<String> months = c.listParam("months");
		if (months.isEmpty()) {
			return true;
		}
		if (!trip.has("startDate")) {
			return false;
		}
		int month = Instant.ofEpochMilli(trip.get("startDate").getAsLong()).atZone(ZoneId.of("Asia/Tokyo")).getMonthValue();
		return months.contains(String.valueOf(month));
	}

	private static boolean planInAreas(Call c, JsonObject plan) {
		for (String areaId : Data.text(plan, "areaIds").split(",")) {
			if (c.inAreas(areaId, "areaIds")) {
				return true;
			}
		}
		return false;
	}

	/** The spots near the position sent (within distance metres), by name key, areas, categories and coupon. */
	private static JsonObject searchSpots(Call c) {
		double lat = c.doubleParam("currentLat", 0);
		double lng = c.doubleParam("currentLong", 0);
		boolean located = lat != 0 || lng != 0;
		double within = c.doubleParam("distance", 0);
		String key = c.param("key", "");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject spot : Data.where("spots", o -> Data.text(o, "spotName").contains(key)
				&& c.inAreas(Data.str(o, "areaId"), "areaIds")
				&& (c.matches(o, "categoryId", "categoryIds") || c.matches(o, "categoryStep2Id", "categoryIds"))
				&& (c.param("couponFlg") == null || c.param("couponFlg").equals(Data.str(o, "couponFlg"))))) {
			JsonObject copy = spot.deepCopy();
			if (located) {
				double m = Data.meters(spot, lat, lng);
				if (within > 0 && m > within) {
					continue;
				}
				copy.addProperty("distance", String.valueOf(Math.round(m)));
			}
			found.add(copy);
		}
		if (located) {
			found.sort(Comparator.comparingDouble(o -> Double.parseDouble(Data.str(o, "distance"))));
		}
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = c.page(Answer.ok(), "spots", found);
		answer.addProperty("spotsTotalCount", found.size());
		return answer;
	}

	private static JsonObject dayPlanDetail(Call c) {
		JsonObject plan = Data.find("dayPlans", "dayPlanId", c.param("dayPlanId"));
		if (plan == null) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("dayPlanDetail", dayPlan(plan));
		return answer;
	}

	/** The trip with its day plans in order. */
	private static JsonObject trip(JsonObject trip) {
		JsonObject full = trip.deepCopy();
		JsonArray plans = new JsonArray();
		List<JsonObject> own = Data.where("dayPlans", o -> Data.str(trip, "tripId").equals(Data.str(o, "tripId")));
		own.sort(Comparator.comparingInt(o -> o.get("dispRank").getAsInt()));
		for (JsonObject plan : own) {
			plans.add(dayPlan(plan));
		}
		full.add("dayPlans", plans);
		return full;
	}

	/** The day plan with its spots (from the spots it names, with their remarks). */
	private static JsonObject dayPlan(JsonObject plan) {
		JsonObject full = plan.deepCopy();
		full.remove("spotRefs");
		JsonArray spots = new JsonArray();
		for (JsonElement ref : plan.getAsJsonArray("spotRefs")) {
			JsonObject spot = Data.find("spots", "spotId", Data.str(ref.getAsJsonObject(), "spotId"));
			if (spot != null) {
				JsonObject copy = spot.deepCopy();
				copy.addProperty("remark", Data.str(ref.getAsJsonObject(), "remark"));
				spots.add(copy);
			}
		}
		full.add("spots", spots);
		return full;
	}

	/**
	 * Publishes the trip in jsonData (a new one when tripId is null) or, for an edit, replaces the
	 * published trip of that tripId; its day plans are replaced by the ones sent.
	 */
	private static JsonObject publish(Call c, boolean edit) {
		JsonObject sent = JsonParser.parseString(c.param("jsonData", "{}")).getAsJsonObject();
		String tripId = Data.str(sent, "tripId");
		JsonObject trip = tripId == null ? null : Data.find("trips", "tripId", tripId);
		if ((edit || tripId != null) && trip == null) {
			return Answer.noResult();
		}
		synchronized (Data.class) {
			if (trip == null) {
				trip = new JsonObject();
				trip.addProperty("tripId", Data.nextId("trips", "tripId"));
				trip.addProperty("createDate", System.currentTimeMillis());
				Data.list("trips").add(trip);
			}
			String id = Data.str(trip, "tripId");
			for (String field : new String[] {"tripName", "image", "categoryId", "seasonId", "tripFlag", "suggestFlg", "userId"}) {
				if (sent.has(field) && !sent.get(field).isJsonNull()) {
					trip.add(field, sent.get(field));
				}
			}
			for (String field : new String[] {"categoryId", "seasonId"}) {
				if (!trip.has(field)) {
					trip.addProperty(field, ""); // none chosen, as the app reads it
				}
			}
			if (sent.has("startDateStamp")) {
				trip.add("startDate", sent.get("startDateStamp"));
			}
			if (sent.has("endDateStamp")) {
				trip.add("endDate", sent.get("endDateStamp"));
			}
			JsonObject user = Data.find("users", "userId", Data.str(trip, "userId"));
			if (user != null) {
				trip.addProperty("nickName", Data.str(user, "nickName"));
			}
			byte[] image = c.file("file");
			if (image != null && "1".equals(c.param("imageFlag"))) {
				JsonObject upload = new JsonObject();
				upload.addProperty("name", "trip" + id + ".jpg");
				upload.addProperty("size", image.length);
				Data.list("uploads").add(upload);
				trip.addProperty("image", "http://127.0.0.1/uploads/trip" + id + ".jpg");
			}
			long now = System.currentTimeMillis();
			trip.addProperty("postDate", now);
			trip.addProperty("updateDate", now);
			Data.list("dayPlans").removeIf(o -> id.equals(Data.str(o, "tripId")));
			List<String> areaNames = new ArrayList<>();
			JsonArray plans = sent.has("dayPlans") ? sent.getAsJsonArray("dayPlans") : new JsonArray();
			for (JsonElement e : plans) {
				JsonObject p = e.getAsJsonObject();
				JsonObject plan = new JsonObject();
				plan.addProperty("dayPlanId", Data.nextId("dayPlans", "dayPlanId"));
				plan.addProperty("tripId", trip.get("tripId").getAsInt());
				plan.add("dispRank", p.get("dispRank"));
				plan.add("dayPlanName", p.get("dayPlanName"));
				if (p.has("image")) {
					plan.add("image", p.get("image"));
				}
				List<String> ids = new ArrayList<>();
				List<String> names = new ArrayList<>();
				if (p.has("areas")) {
					for (JsonElement a : p.getAsJsonArray("areas")) {
						String areaId = Data.str(a.getAsJsonObject(), "areaId");
						ids.add(areaId);
						JsonObject area = Data.find("areas", "areaId", areaId);
						if (area != null) {
							names.add(Data.str(area, "areaName"));
						}
					}
				}
				plan.addProperty("areaIds", String.join(",", ids));
				plan.addProperty("areaName", String.join(",", names));
				plan.add("categoryId", trip.get("categoryId"));
				plan.add("seasonId", trip.get("seasonId"));
				plan.add("spotRefs", p.has("spots") ? p.get("spots") : new JsonArray());
				Data.list("dayPlans").add(plan);
				for (String n : names) {
					if (!areaNames.contains(n)) {
						areaNames.add(n);
					}
				}
			}
			trip.addProperty("areaName", String.join(",", areaNames));
			trip.addProperty("dayNum", String.valueOf(plans.size()));
		}
		JsonObject answer = Answer.ok();
		answer.add("trip", trip(trip));
		return answer;
	}

	/** Withdraws the published trip of the tripId sent, with its day plans. */
	private static JsonObject cancel(Call c) {
		String tripId = c.param("tripId");
		if (tripId == null || !Data.list("trips").removeIf(o -> tripId.equals(Data.str(o, "tripId")))) {
			return Answer.noResult();
		}
		Data.list("dayPlans").removeIf(o -> tripId.equals(Data.str(o, "tripId")));
		return Answer.ok();
	}
}
