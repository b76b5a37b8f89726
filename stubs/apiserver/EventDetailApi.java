/*
 * Part of the stand-in API server (see ApiServer): the detail of one event (EventDetailInfoResponse).
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.List;

final class EventDetailApi {

	private EventDetailApi() {
	}

	static void register(ApiServer s) {
		s.api("api/event/getEventDetail.do", EventDetailApi::detail);
	}

	/**
	 * The event with its photos; nearFlag 1 when another current event is in its area, featureFlag
	 * 1 when a feature takes it up.
	 */
	private static JsonObject detail(Call c) {
		String eventId = c.param("eventId");
		JsonObject event = Data.find("events", "eventId", eventId);
		if (event == null || "1".equals(Data.str(event, "deleteFlg"))) {
			return Answer.noResult();
		}
		List<JsonObject> photos = Data.where("photos", o -> eventId.equals(Data.str(o, "eventId")));
		List<JsonObject> near = Data.where("events", o -> !eventId.equals(Data.str(o, "eventId"))
				&& String.valueOf(Data.str(event, "areaId")).equals(Data.str(o, "areaId"))
				&& EventApi.current(o) && !"1".equals(Data.str(o, "deleteFlg")));
		boolean featured = !Data.where("eventFeatures", o -> eventId.equals(Data.str(o, "eventId"))).isEmpty();
		JsonObject answer = Answer.ok();
		answer.add("eventInfo", event.deepCopy());
		answer.add("eventPhotos", Answer.array(photos));
		answer.addProperty("nearFlag", near.isEmpty() ? 0 : 1);
		answer.addProperty("featureFlag", featured ? 1 : 0);
		return answer;
	}
}
