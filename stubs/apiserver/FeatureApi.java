/*
 * Part of the stand-in API server (see ApiServer): features, their folders and articles.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.List;

final class FeatureApi {

	private FeatureApi() {
	}

	static void register(ApiServer s) {
		s.api("api/feature/getFeatures.do", FeatureApi::features);
		s.api("api/feature/getFeatureFolder.do", FeatureApi::featureFolders);
		s.api("api/feature/getFolder.do", FeatureApi::subFolders);
		s.api("api/feature/getFolderArticles.do", FeatureApi::folderArticles);
	}

	/** The features, narrowed by the featureId, areaId and tag ids sent. */
	private static JsonObject features(Call c) {
		List<JsonObject> found = Data.where("features", o -> c.matches(o, "featureId", "featureId")
				&& c.matches(o, "areaId", "areaId") && c.matches(o, "tagStep1Ids", "tagStep1Ids"));
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		return c.page(Answer.ok(), "features", found);
	}

	/** The top folders of the feature sent (or the sub-folders of the folder sent). */
	private static JsonObject featureFolders(Call c) {
		if (c.param("folderId") != null) {
			return subFolders(c);
		}
		JsonObject feature = Data.find("features", "featureId", c.param("featureId"));
		if (feature == null) {
			return Answer.noResult();
		}
		List<JsonObject> found = Data.where("folders", o -> Data.str(o, "featureId").equals(c.param("featureId"))
				&& "0".equals(Data.str(o, "parentFolderId")));
		return folders(found, info(feature, null));
	}

	/** The sub-folders of the folder sent. */
	private static JsonObject subFolders(Call c) {
		JsonObject folder = Data.find("folders", "folderId", c.param("folderId"));
		if (folder == null) {
			return Answer.noResult();
		}
		List<JsonObject> found = Data.where("folders", o -> c.param("folderId").equals(Data.str(o, "parentFolderId")));
		return folders(found, info(Data.find("features", "featureId", Data.str(folder, "featureId")), folder));
	}

	private static JsonObject folders(List<JsonObject> found, JsonObject info) {
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("folders", Answer.array(found));
		answer.add("featureInfo", info);
		answer.addProperty("total", found.size());
		return answer;
	}

	/** The articles of the folder sent. */
	private static JsonObject folderArticles(Call c) {
		JsonObject folder = Data.find("folders", "folderId", c.param("folderId"));
		if (folder == null) {
			return Answer.noResult();
		}
		List<JsonObject> found = Data.where("articles", o -> c.param("folderId").equals(Data.str(o, "folderId")));
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = c.page(Answer.ok(), "featureArticles", found);
		answer.add("featureInfo", info(Data.find("features", "featureId", Data.str(folder, "featureId")), folder));
		return answer;
	}

	/** FeatureInfo: the feature's dates, with the folder's title and note when a folder is asked. */
	static JsonObject info(JsonObject feature, JsonObject folder) {
		JsonObject info = new JsonObject();
		if (feature != null) {
			info.addProperty("featureTitle", Data.str(feature, "featureTitle"));
			info.addProperty("openDate", Data.str(feature, "openDate"));
			info.addProperty("expireDate", Data.str(feature, "expireDate"));
			info.addProperty("featureNotepad", Data.str(feature, "featureNotepad"));
		}
		if (folder != null) {
			info.addProperty("featureTitle", Data.str(folder, "folderTitle"));
			info.addProperty("featureNotepad", Data.str(folder, "folderNotepad"));
		}
		return info;
	}
}
