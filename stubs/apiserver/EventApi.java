/*
 * Part of the stand-in API server (see ApiServer): events.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class EventApi {

	/** How far (metres) an event may be from the one sent to count as near it. */
	private static final double NEAR = 20000;

	private EventApi() {
	}

	static void register(ApiServer s) {
		s.api("api/event/getEventListForNear.do", EventApi::near);
	}

	/** True while the event has not ended (endTime epoch ms or "yyyy-MM-dd", Japan time). */
	static boolean current(JsonObject event) {
		String end = EventListApi.day(Data.str(event, "endTime"));
		return end == null || !LocalDate.parse(end, DateTimeFormatter.BASIC_ISO_DATE).isBefore(LocalDate.now(ZoneId.of("Asia/Tokyo")));
	}

	/** The current events near the event sent, nearest first, paged. */
	private static JsonObject near(Call c) {
		JsonObject event = Data.find("events", "eventId", c.param("eventId"));
		if (event == null) {
			return Answer.noResult();
		}
		double lat = Double.parseDouble(Data.str(event, "gpsLatitude"));
		double lng = Double.parseDouble(Data.str(event, "gpsLongitude"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : Data.where("events", o -> !o.equals(event) && current(o) && !"1".equals(Data.str(o, "deleteFlg")))) {
			double m = Data.meters(o, lat, lng);
			if (m <= NEAR) {
				JsonObject copy = o.deepCopy();
				copy.addProperty("distance", Math.round(m));
				found.add(copy);
			}
		}
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		found.sort(Comparator.comparingLong(o -> o.get("distance").getAsLong()));
		return c.page(Answer.ok(), "events", found);
	}
}
