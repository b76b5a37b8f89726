/*
 * Part of the stand-in API server (see ApiServer): counting a product (favoriteType "2") or shop
 * ("1") added to a device's favourites. Each count is kept in "favoriteCounts" for the run.
 */
package apiserver;

import com.google.gson.JsonObject;

final class FavoriteApi {

	private FavoriteApi() {
	}

	static void register(ApiServer s) {
		s.api("api/sys/favoriteCount.do", FavoriteApi::count);
	}

	/** NoResult when the target product or shop is unknown. */
	private static JsonObject count(Call c) {
		boolean product = "2".equals(c.param("favoriteType"));
		if (Data.find(product ? "products" : "shops", product ? "productId" : "shopId", c.param("targetId")) == null) {
			return Answer.noResult();
		}
		JsonObject log = new JsonObject();
		log.addProperty("token", c.param("token"));
		log.addProperty("appId", c.param("appId"));
		log.addProperty("favoriteType", c.param("favoriteType"));
		log.addProperty("targetId", c.param("targetId"));
		Data.list("favoriteCounts").add(log);
		return Answer.ok();
	}
}
