/*
 * Part of the stand-in API server (see ApiServer): a feature's articles, shops and products (those
 * its articles name), the shops and products of an article or a folder, the features of the top
 * and special edition screens (feature areas are the "areas", tags the "tags"), and the read and
 * click logs of features and folders (kept in "featureLogs" for the run).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class FeatureContentApi {

	private FeatureContentApi() {
	}

	static void register(ApiServer s) {
		s.api("api/feature/getFeatureArticles.do", FeatureContentApi::featureArticles);
		s.api("api/feature/getFeatureById.do", FeatureContentApi::featureById);
		s.api("api/feature/getFeatureShops.do", c -> featureItems(c, "shops", "shopId", "shops"));
		s.api("api/feature/getFeatureProducts.do", c -> featureItems(c, "products", "productId", "productInfos"));
		s.api("api/feature/getArticleShops.do", FeatureContentApi::articleShops);
		s.api("api/feature/getArticleProducts.do", FeatureContentApi::articleProducts);
		s.api("api/feature/getFolderShops.do", c -> folderItems(c, "shops", "shopId", "shops"));
		s.api("api/feature/getFolderProducts.do", c -> folderItems(c, "products", "productId", "productInfos"));
		s.api("api/feature/getFeatureList.do", FeatureContentApi::featureList);
		s.api("api/feature/getTagFeatures.do", FeatureContentApi::tagFeatures);
		s.api("api/feature/getTopFeatures.do", FeatureContentApi::topFeatures);
		s.api("api/feature/getSpecialEdition.do", FeatureContentApi::specialEdition);
		s.api("api/feature/saveFeatureReadLog.do", c -> log(c, "features", "featureId", "read"));
		s.api("api/feature/saveFolderReadLog.do", c -> log(c, "folders", "folderId", "folderRead"));
		s.api("api/feature/addFeatureLog.do", FeatureContentApi::clickLog);
	}

	private static JsonObject feature(Call c) {
		return Data.find("features", "featureId", c.param("featureId"));
	}

	private static JsonObject featureArticles(Call c) {
		JsonObject feature = feature(c);
		if (feature == null) {
			return Answer.noResult();
		}
		List<JsonObject> articles = Data.where("articles", o -> c.param("featureId").equals(Data.str(o, "featureId")));
		if (articles.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("featureArticles", Answer.array(articles));
		answer.add("featureInfo", feature.deepCopy());
		return answer;
	}

	/** The feature, with its article titles as featureArticles (one a line). */
	private static JsonObject featureById(Call c) {
		JsonObject feature = feature(c);
		if (feature == null) {
			return Answer.noResult();
		}
		StringBuilder titles = new StringBuilder();
		for (JsonObject a : Data.where("articles", o -> c.param("featureId").equals(Data.str(o, "featureId")))) {
			titles.append(titles.length() > 0 ? "\n" : "").append(Data.str(a, "articleTitle"));
		}
		JsonObject answer = Answer.ok();
		answer.add("featureInfo", feature.deepCopy());
		answer.addProperty("featureArticles", titles.toString());
		return answer;
	}

	/** The shops (or products) the feature's articles name, with the feature as featureInfo. */
	private static JsonObject featureItems(Call c, String collection, String idField, String key) {
		JsonObject feature = feature(c);
		if (feature == null) {
			return Answer.noResult();
		}
		String featureId = c.param("featureId");
		List<JsonObject> found = named(Data.where("articles", o -> featureId.equals(Data.str(o, "featureId"))), collection, idField);
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add(key, Answer.array(found));
		answer.add("featureInfo", feature.deepCopy());
		return answer;
	}

	/** The shops (or products) named by the articles of the folder and of the folders below it. */
	private static JsonObject folderItems(Call c, String collection, String idField, String key) {
		JsonObject folder = Data.find("folders", "folderId", c.param("folderId"));
		if (folder == null) {
			return Answer.noResult();
		}
		Set<String> folderIds = new LinkedHashSet<>();
		folderIds.add(Data.str(folder, "folderId"));
		for (int size = 0; size != folderIds.size(); ) {
			size = folderIds.size();
			for (JsonObject f : Data.where("folders", o -> folderIds.contains(Data.str(o, "parentFolderId")))) {
				folderIds.add(Data.str(f, "folderId"));
			}
		}
		List<JsonObject> found = named(Data.where("articles", o -> folderIds.contains(Data.str(o, "folderId"))), collection, idField);
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add(key, Answer.array(found));
		JsonObject feature = Data.find("features", "featureId", Data.str(folder, "featureId"));
		if (feature != null) {
			answer.add("featureInfo", feature.deepCopy());
		}
		return answer;
	}

	/** The items of the collection whose id one of the articles names, in data-set order. */
	private static List<JsonObject> named(List<JsonObject> articles, String collection, String idField) {
		Set<String> ids = new LinkedHashSet<>();
		for (JsonObject a : articles) {
			String id = Data.str(a, idField);
			if (id != null) {
				ids.addAll(Arrays.asList(id.split(",")));
			}
		}
		return Data.where(collection, o -> ids.contains(Data.str(o, idField)));
	}

	private static JsonObject article(Call c) {
		return Data.find("articles", "articleId", c.param("articleId"));
	}

	/** The article's shops, nearest first when currentLat and currentLong are sent. */
	private static JsonObject articleShops(Call c) {
		JsonObject article = article(c);
		List<JsonObject> found = article == null ? new ArrayList<>() : named(List.of(article), "shops", "shopId");
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		ShopDetailApi.nearestFirst(found, c.param("currentLat"), c.param("currentLong"));
		JsonObject answer = Answer.ok();
		answer.add("shops", Answer.array(found));
		return answer;
	}

	private static JsonObject articleProducts(Call c) {
		JsonObject article = article(c);
		List<JsonObject> found = article == null ? new ArrayList<>() : named(List.of(article), "products", "productId");
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("productInfos", Answer.array(found));
		return answer;
	}

	private static JsonObject featureList(Call c) {
		List<JsonObject> features = Data.list("features");
		if (features.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("features", Answer.array(new ArrayList<>(features)));
		return answer;
	}

	/** The features whose tagStep1Ids hold tagId. */
	private static JsonObject tagFeatures(Call c) {
		List<JsonObject> found = tagged(c.param("tagId"));
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("tagFeatureInfo", Answer.array(found));
		return answer;
	}

	private static List<JsonObject> tagged(String tagId) {
		return Data.where("features", o -> tagId != null && Data.str(o, "tagStep1Ids") != null
				&& Arrays.asList(Data.str(o, "tagStep1Ids").split(",")).contains(tagId));
	}

	/**
	 * The top screen: the feature areas (top ones nearest first to gpsLatitude/gpsLongitude, the
	 * nearest being the area asked for, with the areas below it), the features (those of the
	 * nearest areas first), the recommended shops and the features by tag.
	 */
	private static JsonObject topFeatures(Call c) {
		List<JsonObject> features = new ArrayList<>(Data.list("features"));
		if (features.isEmpty()) {
			return Answer.noResult();
		}
		List<JsonObject> ones = new ArrayList<>();
		List<JsonObject> twos = new ArrayList<>();
		for (JsonObject a : Data.list("areas")) {
			("0".equals(Data.str(a, "parentAreaId")) ? ones : twos).add(featureArea(a));
		}
		String lat = c.param("gpsLatitude");
		String lng = c.param("gpsLongitude");
		List<JsonObject> near = ShopDetailApi.nearestFirst(new ArrayList<>(ones), lat, lng);
		List<String> order = new ArrayList<>();
		for (JsonObject a : near) {
			order.add(Data.str(a, "featureAreaId"));
		}
		features.sort((x, y) -> rank(order, Data.str(x, "areaId")) - rank(order, Data.str(y, "areaId")));
		List<JsonObject> below = new ArrayList<>();
		for (JsonObject a : twos) {
			if (!order.isEmpty() && order.get(0).equals(Data.str(a, "featureParentAreaId"))) {
				below.add(a);
			}
		}
		JsonArray tags = new JsonArray();
		for (JsonObject tag : Data.list("tags")) {
			List<JsonObject> withTag = tagged(Data.str(tag, "tagId"));
			if (!withTag.isEmpty()) {
				JsonObject t = tag.deepCopy();
				t.add("features", Answer.array(withTag));
				tags.add(t);
			}
		}
		List<JsonObject> all = new ArrayList<>(ones);
		all.addAll(twos);
		JsonObject answer = Answer.ok();
		answer.add("featureAreaOnes", Answer.array(near));
		answer.add("featureAreaTwos", Answer.array(below));
		answer.add("featureAreas", Answer.array(near));
		answer.add("featureAreasAll", Answer.array(all));
		answer.add("features", Answer.array(features));
		answer.add("shops", Answer.array(Data.where("shops", o -> "1".equals(Data.str(o, "recommend")))));
		answer.add("tagFeatureInfo", tags);
		return answer;
	}

	private static int rank(List<String> order, String areaId) {
		int i = order.indexOf(areaId);
		return i < 0 ? order.size() : i;
	}

	/** An area as a FeatureAreaModel (level 1 for a top area, 2 below it); its centre as gps position for sorting. */
	private static JsonObject featureArea(JsonObject area) {
		JsonObject f = new JsonObject();
		f.addProperty("featureAreaId", Data.str(area, "areaId"));
		f.addProperty("featureAreaName", Data.str(area, "areaName"));
		f.addProperty("featureParentAreaId", Data.str(area, "parentAreaId"));
		f.addProperty("level", "0".equals(Data.str(area, "parentAreaId")) ? "1" : "2");
		f.addProperty("sortId", Data.str(area, "seq"));
		f.addProperty("deleteFlg", Data.str(area, "deleteFlg"));
		for (String k : new String[] {"northeastLat", "northeastLng", "southwestLat", "southwestLng"}) {
			f.addProperty(k, Data.str(area, k));
		}
		try {
			f.addProperty("gpsLatitude", String.valueOf((Double.parseDouble(Data.str(area, "northeastLat"))
					+ Double.parseDouble(Data.str(area, "southwestLat"))) / 2));
			f.addProperty("gpsLongitude", String.valueOf((Double.parseDouble(Data.str(area, "northeastLng"))
					+ Double.parseDouble(Data.str(area, "southwestLng"))) / 2));
		} catch (Exception e) {
			// no bounds: not sorted by distance
		}
		return f;
	}

	/**
	 * level 1: the top area featureAreaOneId; level 2: the area featureAreaTwoId below it. Answers
	 * the top areas (the chosen one first), the areas below the chosen top area, the features of
	 * the chosen area (and, for a top area, of the areas below it; for an area below, of its top
	 * area) and its banners.
	 */
	private static JsonObject specialEdition(Call c) {
		String oneId = c.param("featureAreaOneId");
		String twoId = c.param("featureAreaTwoId");
		JsonObject two = "2".equals(c.param("level")) ? Data.find("areas", "areaId", twoId) : null;
		if (two != null) {
			oneId = Data.str(two, "parentAreaId");
		}
		JsonObject one = Data.find("areas", "areaId", oneId);
		if (one == null || !"0".equals(Data.str(one, "parentAreaId")) || "2".equals(c.param("level")) && two == null) {
			return Answer.noResult();
		}
		String topId = oneId;
		List<JsonObject> ones = new ArrayList<>();
		List<JsonObject> twos = new ArrayList<>();
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject a : Data.list("areas")) {
			JsonObject f = featureArea(a);
			all.add(f);
			if ("0".equals(Data.str(a, "parentAreaId"))) {
				ones.add(topId.equals(Data.str(a, "areaId")) ? 0 : ones.size(), f);
			} else if (topId.equals(Data.str(a, "parentAreaId"))) {
				twos.add(f);
			}
		}
		Set<String> areaIds = new LinkedHashSet<>();
		areaIds.add(topId);
		if (two != null) {
			areaIds.add(twoId);
		} else {
			for (JsonObject f : twos) {
				areaIds.add(Data.str(f, "featureAreaId"));
			}
		}
		JsonObject answer = Answer.ok();
		answer.add("featureAreaOnes", Answer.array(ones));
		answer.add("featureAreaTwos", Answer.array(twos));
		answer.add("featureAreasAll", Answer.array(all));
		answer.add("features", Answer.array(Data.where("features", o -> areaIds.contains(Data.str(o, "areaId")))));
		answer.add("adTopList", Answer.array(Data.where("adTops", o -> areaIds.contains(Data.str(o, "areaId")))));
		return answer;
	}

	/** Logs that the feature (or folder) of idField was read; NoResult for an unknown one. */
	private static JsonObject log(Call c, String collection, String idField, String kind) {
		if (Data.find(collection, idField, c.param(idField)) == null) {
			return Answer.noResult();
		}
		JsonObject log = new JsonObject();
		log.addProperty("kind", kind);
		log.addProperty(idField, c.param(idField));
		log.addProperty("token", c.param("token"));
		log.addProperty("location", c.param("location"));
		Data.list("featureLogs").add(log);
		return Answer.ok();
	}

	/** Logs a click on a top area (areaType 1), a top label (2) or a feature (3). */
	private static JsonObject clickLog(Call c) {
		if (c.param("areaId") == null || c.param("areaType") == null) {
			return Answer.fail("ParamError");
		}
		JsonObject log = new JsonObject();
		log.addProperty("kind", "click");
		log.addProperty("areaId", c.param("areaId"));
		log.addProperty("areaType", c.param("areaType"));
		log.addProperty("userId", c.param("userId"));
		log.addProperty("location", c.param("location"));
		Data.list("featureLogs").add(log);
		return Answer.ok();
	}
}
