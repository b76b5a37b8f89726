/*
 * Part of the stand-in API server (see ApiServer): RSS articles ("rss", RSSModel fields).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class RssApi {

	private RssApi() {
	}

	static void register(ApiServer s) {
		s.api("api/sys/getRssList.do", RssApi::articles);
	}

	/** The articles and the categories they are in. */
	private static JsonObject articles(Call c) {
		List<JsonObject> found = Data.list("rss");
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		Set<String> names = new LinkedHashSet<>();
		for (JsonObject o : found) {
			names.add(Data.str(o, "categoryName"));
		}
		JsonArray categories = new JsonArray();
		for (String name : names) {
			JsonObject category = new JsonObject();
			category.addProperty("category", name);
			categories.add(category);
		}
		JsonObject answer = Answer.ok();
		answer.add("categoryNames", categories);
		answer.add("rssArticles", Answer.array(found));
		return answer;
	}
}
