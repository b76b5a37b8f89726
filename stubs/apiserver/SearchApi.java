/*
 * Part of the stand-in API server (see ApiServer): the free word search of shops and products
 * (by key, or by the keyword of keywordId) and the look-up of favourite shops and products by id.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SearchApi {

	private SearchApi() {
	}

	static void register(ApiServer s) {
		s.api("api/shop/searchShops.do", SearchApi::searchShops);
		s.api("api/product/searchProducts.do", SearchApi::searchProducts);
		s.api("api/shop/searchByShopId.do", SearchApi::shopsById);
		s.api("api/product/searchByProductId.do", SearchApi::productsById);
	}

	/** Shops whose name, appeal, address, area or category holds the word. */
	private static JsonObject searchShops(Call c) {
		String word = word(c);
		List<JsonObject> found = Data.where("shops", o -> word == null || holds(word, o, "shopName", "shopNameJP",
				"appeal", "perfecture", "city", "addressPart1") || holds(word, area(Data.str(o, "areaId")))
				|| holds(word, category(Data.str(o, "categoryStep1"))) || holds(word, category(Data.str(o, "categoryStep2"))));
		return found.isEmpty() ? Answer.noResult() : c.page(Answer.ok(), "shops", found);
	}

	/** Products whose name, slogan, maker or category holds the word. */
	private static JsonObject searchProducts(Call c) {
		String word = word(c);
		List<JsonObject> found = Data.where("products", o -> !"1".equals(Data.str(o, "deleteFlg")) && (word == null
				|| holds(word, o, "productName", "productNameJP", "advertisingSlogan", "makerName")
				|| holds(word, category(Data.str(o, "categoryId")))));
		return found.isEmpty() ? Answer.noResult() : c.page(Answer.ok(), "productInfos", found);
	}

	/** The shops of the comma separated ids ("shopId/lastUpdateDate"), as ShopInfos, in the order asked. */
	private static JsonObject shopsById(Call c) {
		List<JsonObject> found = new ArrayList<>();
		for (String id : c.listParam("ids")) {
			JsonObject shop = Data.find("shops", "shopId", id.split("/")[0]);
			if (shop != null) {
				found.add(ShopDetailApi.shopInfo(shop, null));
			}
		}
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("shopInfos", Answer.array(found));
		return answer;
	}

	/** The products of the comma separated ids ("productId/0"), in the order asked. */
	private static JsonObject productsById(Call c) {
		List<JsonObject> found = new ArrayList<>();
		for (String id : c.listParam("ids")) {
			JsonObject product = Data.find("products", "productId", id.split("/")[0]);
			if (product != null) {
				found.add(product);
			}
		}
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("productInfos", Answer.array(found));
		return answer;
	}

	/** The word searched: the key sent, else the text of the keyword keywordId, else null (all). */
	private static String word(Call c) {
		String key = c.param("key");
		if (key == null && c.param("keywordId") != null) {
			JsonObject keyword = Data.find("keywords", "keyWordId", c.param("keywordId"));
			key = keyword == null ? "\u0000" : Data.str(keyword, "keyWordDisp");
		}
		return key == null ? null : key.trim();
	}

	private static boolean holds(String word, JsonObject o, String... fields) {
		if (o == null) {
			return false;
		}
		for (String f : fields) {
			String v = Data.str(o, f);
			if (v != null && v.contains(word)) {
				return true;
			}
		}
		return false;
	}

	private static boolean holds(String word, List<JsonObject> items) {
		for (JsonObject o : items) {
			if (holds(word, o, "areaName", "areaNameJP", "categoryName", "categoryNameJP")) {
				return true;
			}
		}
		return false;
	}

	/** The area and the area it lies in. */
	private static List<JsonObject> area(String areaId) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject a = Data.find("areas", "areaId", areaId);
		if (a != null) {
			out.add(a);
			JsonObject parent = Data.find("areas", "areaId", Data.str(a, "parentAreaId"));
			if (parent != null) {
				out.add(parent);
			}
		}
		return out;
	}

	private static List<JsonObject> category(String categoryId) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject cat = Data.find("categories", "categoryId", categoryId);
		if (cat != null) {
			out.add(cat);
		}
		return out;
	}
}
