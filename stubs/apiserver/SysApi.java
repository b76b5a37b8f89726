/*
 * Part of the stand-in API server (see ApiServer): system answers - search keywords, the last
 * update dates of announcements and pushes, and the local push logs.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.List;

final class SysApi {

	private SysApi() {
	}

	static void register(ApiServer s) {
		s.api("api/sys/getKeyWords.do", SysApi::keyWords);
		s.api("api/sys/getLastUpdateDate.do", SysApi::lastUpdateDate);
		s.api("api/sys/saveLocalPushLog.do", c -> log(c, "localPushLogs", "token", "shopId", "readAction", "localPushId", "transitionFrom"));
		s.api("api/sys/saveLocalPushTransitionLog.do", c -> log(c, "localPushTransitionLogs", "token", "appId", "transitionId",
				"readAction", "localPushId", "transitionFrom"));
	}

	private static JsonObject keyWords(Call c) {
		List<JsonObject> found = Data.list("keywords");
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("keyWords", Answer.array(found));
		return answer;
	}

	/** The newest updateDate (ms) of the announcements and of the push messages. */
	private static JsonObject lastUpdateDate(Call c) {
		JsonObject answer = Answer.ok();
		answer.addProperty("noticeTimestamp", newest("announcements"));
		answer.addProperty("pushTimestamp", newest("pushMessages"));
		return answer;
	}

	private static long newest(String name) {
		long max = 0;
		for (JsonObject o : Data.where(name, o -> true)) {
			if (o.has("updateDate")) {
				max = Math.max(max, o.get("updateDate").getAsLong());
			}
		}
		return max;
	}

	/** Keeps the log entry sent; NoResult when it names no local push. */
	private static JsonObject log(Call c, String name, String... fields) {
		if (c.param("localPushId") == null) {
			return Answer.noResult();
		}
		JsonObject log = new JsonObject();
		for (String f : fields) {
			log.addProperty(f, c.param(f));
		}
		log.addProperty("time", System.currentTimeMillis());
		Data.list(name).add(log);
		return Answer.ok();
	}
}
