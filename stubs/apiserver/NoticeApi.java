/*
 * Part of the stand-in API server (see ApiServer): announcements ("announcements", Notice fields;
 * dateTime in milliseconds; updateDate, in milliseconds, orders them as getLastUpdateDate does).
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class NoticeApi {

	private NoticeApi() {
	}

	static void register(ApiServer s) {
		s.api("api/sys/getNotices.do", NoticeApi::notices);
	}

	/** The notices updated after timestamp (all when absent), newest first. */
	private static JsonObject notices(Call c) {
		long from = (long) c.doubleParam("timestamp", 0);
		List<JsonObject> found = Data.where("announcements", o -> o.get("updateDate").getAsLong() > from);
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		found.sort(Comparator.comparingLong((JsonObject o) -> o.get("updateDate").getAsLong()).reversed());
		JsonObject answer = Answer.ok();
		answer.add("notices", Answer.array(found));
		// the newest notice sent: the app asks for what came after it next time
		answer.addProperty("timestamp", found.get(0).get("updateDate").getAsLong());
		return answer;
	}
}
