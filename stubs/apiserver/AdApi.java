/*
 * Part of the stand-in API server (see ApiServer): the banner advertisements ("adTops": AdTop's
 * fields, plus areaId and the comma separated shopIds or productIds it shows) and their shops and
 * products.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class AdApi {

	private AdApi() {
	}

	static void register(ApiServer s) {
		s.api("api/shop/getAdShops.do", c -> adItems(c, "shopIds", "shops", "shopId", "shops"));
		s.api("api/shop/getAdProducts.do", c -> adItems(c, "productIds", "products", "productId", "productInfos"));
		s.api("api/shop/getAdTops.do", AdApi::adTops);
	}

	/** A page of the banner ads. */
	private static JsonObject adTops(Call c) {
		List<JsonObject> ads = Data.list("adTops");
		return ads.isEmpty() ? Answer.noResult() : c.page(Answer.ok(), "adTops", ads);
	}

	/** The ad's items with the ad's title as featureInfo. */
	private static JsonObject adItems(Call c, String idsField, String collection, String idField, String key) {
		JsonObject ad = Data.find("adTops", "adId", c.param("adId"));
		if (ad == null || Data.str(ad, idsField) == null) {
			return Answer.noResult();
		}
		List<String> ids = Arrays.asList(Data.str(ad, idsField).split(","));
		List<JsonObject> found = Data.where(collection, o -> ids.contains(Data.str(o, idField)));
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject info = new JsonObject();
		info.addProperty("featureTitle", Data.str(ad, "featureTitle"));
		JsonObject answer = Answer.ok();
		answer.add(key, Answer.array(found));
		answer.add("featureInfo", info);
		return answer;
	}
}
