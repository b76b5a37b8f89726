/*
 * Part of the stand-in API server (see ApiServer): the event list filtered by area, dates, genre and
 * recommendation, the features of an event and the event read logs. Genres are "eventCategories"
 * items (with the eventIds they cover), features of an event are "eventFeatures" links.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class EventListApi {

	private EventListApi() {
	}

	static void register(ApiServer s) {
		s.api("api/event/getEventList.do", EventListApi::list);
		s.api("api/event/getEventFeatures.do", EventListApi::features);
		s.api("api/event/saveEventLog.do", EventListApi::log);
	}

	private static JsonObject list(Call c) {
		String areaId = given(c.param("areaId"));
		String category = given(c.param("category"));
		String from = day(c.param("startTimeFrom")), to = day(c.param("startTimeTo"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : events()) {
			if (areaId != null && !areaId.equals(Data.str(e, "areaId")) && !areaId.equals(parentArea(e))) {
				continue;
			}
			String start = day(Data.str(e, "startTime")), end = day(Data.str(e, "endTime"));
			if (end == null) {
				end = start;
			}
			if ((from != null && end != null && end.compareTo(from) < 0) || (to != null && start != null && start.compareTo(to) > 0)) {
				continue;
			}
			if (category != null && !categoryIds(e).contains(category)) {
				continue;
			}
			found.add(e);
		}
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = c.page(Answer.ok(), "events", found);
		if ("1".equals(c.param("recommendFlag"))) {
			List<JsonObject> recommended = new ArrayList<>();
			found.stream().filter(e -> "1".equals(Data.str(e, "recommend"))).forEach(recommended::add);
			answer.add("eventRecommends", Answer.array(recommended));
		}
		answer.add("eventCategorys", Answer.array(Data.list("eventCategories")));
		JsonArray areas = new JsonArray();
		for (JsonObject top : Data.where("areas", a -> "0".equals(Data.str(a, "parentAreaId")))) {
			JsonObject area = popularArea(top);
			JsonArray children = new JsonArray();
			Data.where("areas", a -> Data.str(top, "areaId").equals(Data.str(a, "parentAreaId")))
					.forEach(a -> children.add(popularArea(a)));
			area.add("popularAreas", children);
			areas.add(area);
		}
		answer.add("popularAreas", areas);
		answer.addProperty("timestamp", System.currentTimeMillis());
		return answer;
	}

	/** The features that take up the event. */
	private static JsonObject features(Call c) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject link : Data.where("eventFeatures", o -> String.valueOf(c.param("eventId")).equals(Data.str(o, "eventId")))) {
			JsonObject feature = Data.find("features", "featureId", Data.str(link, "featureId"));
			if (feature != null) {
				found.add(feature);
			}
		}
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("features", Answer.array(found));
		return answer;
	}

	private static JsonObject log(Call c) {
		if (Data.find("events", "eventId", c.param("eventId")) == null) {
			return Answer.noResult();
		}
		return PushApi.log(c, "eventLogs", "eventId", "token", "gpsLatitude", "gpsLongitude", "readAction");
	}

	/** Copies of the events not deleted, each with its genres (eventCategory). */
	static List<JsonObject> events() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : Data.where("events", o -> !"1".equals(Data.str(o, "deleteFlg")))) {
			JsonObject copy = e.deepCopy();
			JsonArray genres = new JsonArray();
			for (JsonObject g : Data.list("eventCategories")) {
				if (ids(g).contains(Data.str(e, "eventId"))) {
					JsonObject genre = new JsonObject();
					genre.add("categoryId", g.get("categoryId"));
					genre.add("categoryName", g.get("categoryName"));
					genres.add(genre);
				}
			}
			copy.add("eventCategory", genres);
			out.add(copy);
		}
		return out;
	}

	static String parentArea(JsonObject e) {
		JsonObject area = Data.find("areas", "areaId", Data.str(e, "areaId"));
		return area == null ? null : Data.str(area, "parentAreaId");
	}

	/**
	 * A date written as yyyy-MM-dd, yyyy/MM/dd or yyyyMMdd (time after it ignored), or as epoch
	 * milliseconds (the events' startTime/endTime; its Japan day), as yyyyMMdd, or null.
	 */
	static String day(String s) {
		if (s == null) {
			return null;
		}
		if (s.matches("\\d{12,}")) {
			return java.time.Instant.ofEpochMilli(Long.parseLong(s)).atZone(java.time.ZoneId.of("Asia/Tokyo")).toLocalDate()
					.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		}
		String digits = s.replaceAll("\\D", "");
		return digits.length() < 8 ? null : digits.substring(0, 8);
	}

	private static List<String> categoryIds(JsonObject event) {
		List<String> out = new ArrayList<>();
		event.getAsJsonArray("eventCategory").forEach(g -> out.add(g.getAsJsonObject().get("categoryId").getAsString()));
		return out;
	}

	private static List<String> ids(JsonObject genre) {
		String s = Data.str(genre, "eventIds");
		return s == null ? new ArrayList<>() : Arrays.asList(s.split(","));
	}

	/** A parameter the app sends as "-1" or empty for "all" counts as absent. */
	private static String given(String v) {
		return v == null || "-1".equals(v) ? null : v;
	}

	private static JsonObject popularArea(JsonObject area) {
		JsonObject o = new JsonObject();
		o.add("areaId", area.get("areaId"));
		o.add("areaName", area.get("areaName"));
		return o;
	}
}
