/*
 * Part of the stand-in API server (see ApiServer): trips as the app reads them (a trip with its day
 * plans, each with its spots), the user's trips, suggestions, and events to add to a day. Trips are
 * kept as "trips" items with their "dayPlans" items (by tripId) that list "spotRefs" of "spots";
 * deleted trips carry delFlag 1.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TripApi {

	private TripApi() {
	}

	static void register(ApiServer s) {
		s.api("api/itinerary/getTripDetail.do", TripApi::detail);
		s.api("api/itinerary/getMyTrips.do", TripApi::myTrips);
		s.api("api/itinerary/getSuggestItinerary.do", TripApi::suggest);
		s.api("api/itinerary/getTopSuggestItinerary.do", TripApi::topSuggest);
		s.api("api/itinerary/searchEvents.do", TripApi::searchEvents);
	}

	private static JsonObject detail(Call c) {
		List<JsonObject> found = trips(o -> c.param("tripId") != null && c.param("tripId").equals(Data.str(o, "tripId")));
		if (found.isEmpty()) {
			// ItineraryLogic takes code 0 with "NoResult" as "no such trip"
			return Answer.code(0, "NoResult");
		}
		JsonObject answer = Answer.ok();
		answer.add("tripDetail", found.get(0));
		return answer;
	}

	/** The trips the user published, and the editors' sample trips (tripFlag 1). */
	private static JsonObject myTrips(Call c) {
		String userId = c.param("userId");
		if (userId == null) {
			return Answer.fail("NoUser");
		}
		JsonObject answer = Answer.ok();
		answer.add("trips", array(trips(o -> userId.equals(Data.str(o, "userId")))));
		answer.add("sampleTrips", array(trips(o -> "1".equals(Data.str(o, "tripFlag")))));
		return answer;
	}

	/** The suggested trips (suggestFlg 1) and their day plans. */
	private static JsonObject suggest(Call c) {
		List<JsonObject> trips = trips(o -> "1".equals(Data.str(o, "suggestFlg")));
		if (trips.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("trips", array(trips));
		answer.add("dayPlans", array(dayPlansOf(trips)));
		return answer;
	}

	/** The day plans of the suggested trips, nearest first when a position was sent. */
	private static JsonObject topSuggest(Call c) {
		List<JsonObject> dayPlans = dayPlansOf(trips(o -> "1".equals(Data.str(o, "suggestFlg"))));
		if (dayPlans.isEmpty()) {
			return Answer.noResult();
		}
		double lat = c.doubleParam("gpsLatitude", Double.NaN);
		double lng = c.doubleParam("gpsLongitude", Double.NaN);
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			dayPlans.sort(Comparator.comparingDouble(d -> {
				JsonArray spots = d.getAsJsonArray("spots");
				return spots.size() == 0 ? Double.MAX_VALUE : PushApi.distance(spots.get(0).getAsJsonObject(), lat, lng);
			}));
		}
		JsonObject answer = Answer.ok();
		answer.add("dayPlans", array(dayPlans));
		return answer;
	}

	/** Events by areas (or their parent areas), months, keyword and distance (m), nearest first, paged. */
	private static JsonObject searchEvents(Call c) {
		List<String> areaIds = c.listParam("areaIds");
		List<String> months = c.listParam("months");
		String key = c.param("key");
		double lat = c.doubleParam("currentLat", 0), lng = c.doubleParam("currentLong", 0);
		boolean located = lat != 0 || lng != 0;
		double within = c.doubleParam("distance", 0);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : EventListApi.events()) {
			if (!areaIds.isEmpty() && !areaIds.contains(Data.str(e, "areaId")) && !areaIds.contains(EventListApi.parentArea(e))) {
				continue;
			}
			if (!months.isEmpty() && !inMonths(e, months)) {
				continue;
			}
			if (key != null && !String.valueOf(Data.str(e, "eventName")).contains(key)
					&& !String.valueOf(Data.str(e, "catchCopy")).contains(key)) {
				continue;
			}
			if (located) {
				long meters = meters(e, lat, lng);
				if (within > 0 && meters > within) {
					continue;
				}
				e.addProperty("distance", meters);
			}
			found.add(e);
		}
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		if (located) {
			found.sort(Comparator.comparingLong(e -> e.get("distance").getAsLong()));
		}
		JsonObject answer = c.page(Answer.ok(), "events", found);
		answer.addProperty("eventsTotalCount", found.size());
		return answer;
	}

	/** True when the event runs in one of the months (1-12). */
	private static boolean inMonths(JsonObject e, List<String> months) {
		String from = EventListApi.day(Data.str(e, "startTime")), to = EventListApi.day(Data.str(e, "endTime"));
		if (from == null) {
			return false;
		}
		if (to == null) {
			to = from;
		}
		int y = Integer.parseInt(from.substring(0, 4)), m = Integer.parseInt(from.substring(4, 6));
		String end = to.substring(0, 6);
		for (int guard = 0; guard < 240; guard++) {
			if (months.contains(String.valueOf(m))) {
				return true;
			}
			if (String.format("%04d%02d", y, m).compareTo(end) >= 0) {
				return false;
			}
			m = m == 12 ? 1 : m + 1;
			y = m == 1 ? y + 1 : y;
		}
		return false;
	}

	private static long meters(JsonObject o, double lat, double lng) {
		double[] p = PushApi.point(Data.str(o, "gpsLatitude") + "," + Data.str(o, "gpsLongitude"));
		if (p == null) {
			return Long.MAX_VALUE;
		}
		double dLat = Math.toRadians(p[0] - lat), dLng = Math.toRadians(p[1] - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** The trips that pass the test and are not deleted, each with its day plans and their spots. */
	static List<JsonObject> trips(java.util.function.Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : Data.where("trips", o -> !"1".equals(Data.str(o, "delFlag")) && test.test(o))) {
			JsonObject trip = t.deepCopy();
			if (!trip.has("dayPlans")) {
				List<JsonObject> days = Data.where("dayPlans", d -> Data.str(t, "tripId").equals(Data.str(d, "tripId")));
				days.sort(Comparator.comparingInt(d -> d.has("dispRank") ? d.get("dispRank").getAsInt() : 0));
				JsonArray dayPlans = new JsonArray();
				for (JsonObject d : days) {
					dayPlans.add(withSpots(d));
				}
				trip.add("dayPlans", dayPlans);
			}
			out.add(trip);
		}
		return out;
	}

	/** A day plan with its spotRefs turned into spots (spot fields and the remark). */
	private static JsonObject withSpots(JsonObject dayPlan) {
		JsonObject d = dayPlan.deepCopy();
		JsonArray spots = new JsonArray();
		if (d.has("spotRefs")) {
			for (JsonElement ref : d.remove("spotRefs").getAsJsonArray()) {
				JsonObject r = ref.getAsJsonObject();
				JsonObject spot = Data.find("spots", "spotId", Data.str(r, "spotId"));
				if (spot != null) {
					spot = spot.deepCopy();
					spot.addProperty("remark", Data.str(r, "remark"));
					spots.add(spot);
				}
			}
		}
		d.add("spots", spots);
		return d;
	}

	private static List<JsonObject> dayPlansOf(List<JsonObject> trips) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject t : trips) {
			for (JsonElement d : t.getAsJsonArray("dayPlans")) {
				out.add(d.getAsJsonObject());
			}
		}
		return out;
	}

	private static JsonArray array(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		return a;
	}
}
