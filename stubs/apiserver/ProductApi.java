/*
 * Part of the stand-in API server (see ApiServer): a product's detail, the shops that sell it,
 * other products of its maker, and the product category tree (from "categories").
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class ProductApi {

	private ProductApi() {
	}

	static void register(ApiServer s) {
		s.api("api/product/getProduct.do", ProductApi::product);
		s.api("api/product/getProductShops.do", ProductApi::productShops);
		s.api("api/product/getSameProducts.do", ProductApi::sameProducts);
		s.api("api/product/getProductCategoryMasters.do", ProductApi::categoryMasters);
	}

	/** The product with the user's "want" and "bought" marks; "DataDelete" when it was withdrawn. */
	private static JsonObject product(Call c) {
		JsonObject product = Data.find("products", "productId", c.param("productId"));
		if (product == null) {
			return Answer.noResult();
		}
		if ("1".equals(Data.str(product, "deleteFlg"))) {
			return Answer.fail("DataDelete");
		}
		JsonObject info = product.deepCopy();
		String id = Data.str(product, "productId");
		info.addProperty("wantFlg", CommentApi.mark(c.param("userId"), "2", id, "1"));
		info.addProperty("goFlg", CommentApi.mark(c.param("userId"), "2", id, "2"));
		JsonObject answer = Answer.ok();
		answer.add("productInfo", info);
		return answer;
	}

	/** Shops that sell the product (or one of the same name), nearest first to location "lat,lng". */
	private static JsonObject productShops(Call c) {
		JsonObject product = Data.find("products", "productId", c.param("productId"));
		if (product == null) {
			return Answer.noResult();
		}
		String name = Data.str(product, "productNameJP");
		List<JsonObject> sellers = Data.where("products", o -> o == product || name != null && name.equals(Data.str(o, "productNameJP")));
		List<JsonObject> shops = Data.where("shops", s -> sellers.stream().anyMatch(p -> Data.str(s, "shopId").equals(Data.str(p, "shopId"))));
		if (shops.isEmpty()) {
			return Answer.noResult();
		}
		String[] at = c.param("location", ",").split(",");
		ShopDetailApi.nearestFirst(shops, at.length == 2 ? at[0] : null, at.length == 2 ? at[1] : null);
		JsonObject answer = Answer.ok();
		answer.add("shops", Answer.array(shops));
		return answer;
	}

	/** The maker's other products. */
	private static JsonObject sameProducts(Call c) {
		String maker = c.param("makerId");
		String id = c.param("productId");
		List<JsonObject> found = Data.where("products", o -> maker != null && maker.equals(Data.str(o, "makerId"))
				&& !String.valueOf(id).equals(Data.str(o, "productId")) && !"1".equals(Data.str(o, "deleteFlg")));
		if (found.isEmpty()) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("productInfos", Answer.array(found));
		return answer;
	}

	/**
	 * The categories as a tree of three levels (top category, its sub-categories, the makers of the
	 * sub-category's products), each level led by an "all" entry (categoryId "0") that the list
	 * screens rename and read as "no choice at this level".
	 */
	private static JsonObject categoryMasters(Call c) {
		JsonArray tree = children("0", 1);
		if (tree.size() == 1) {
			return Answer.noResult();
		}
		JsonObject answer = Answer.ok();
		answer.add("productCategoryMasters", tree);
		return answer;
	}

	private static JsonArray children(String parentId, int level) {
		JsonArray out = new JsonArray();
		out.add(node("0", "", parentId, 1, level == 2 ? children("0", 3) : new JsonArray()));
		int sort = 2;
		if (level < 3) {
			for (JsonObject cat : Data.where("categories", o -> parentId.equals(Data.str(o, "parentCategoryId")))) {
				String id = Data.str(cat, "categoryId");
				out.add(node(id, Data.str(cat, "categoryName"), parentId, sort++, children(id, level + 1)));
			}
		} else {
			for (JsonObject p : Data.where("products", o -> parentId.equals(Data.str(o, "categoryId")))) {
				String maker = Data.str(p, "makerId");
				boolean listed = false;
				for (int i = 0; i < out.size(); i++) {
					listed |= String.valueOf(maker).equals(Data.str(out.get(i).getAsJsonObject(), "categoryId"));
				}
				if (maker != null && !maker.isEmpty() && !listed) {
					out.add(node(maker, Data.str(p, "makerName"), parentId, sort++, new JsonArray()));
				}
			}
		}
		return out;
	}

	private static JsonObject node(String id, String name, String parentId, int sort, JsonArray below) {
		JsonObject node = new JsonObject();
		node.addProperty("categoryId", id);
		node.addProperty("categoryName", name);
		node.addProperty("categoryNameJP", name);
		node.addProperty("parentCategoryId", parentId);
		node.addProperty("sortId", String.valueOf(sort));
		node.add("productCategoryMasters", below);
		return node;
	}
}
