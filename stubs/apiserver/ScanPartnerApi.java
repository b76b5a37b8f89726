/*
 * Part of the stand-in API server (see ApiServer): the scan partner API that ScanUserRegistLogic and
 * ScanLogic post to. A partner user is registered with auth_key = sha256(partner_secret); an item
 * is looked up with auth_key = sha256(user_id + partner_secret) (lower-case hex).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

final class ScanPartnerApi {

	private ScanPartnerApi() {
	}

	static void register(ApiServer s) {
		s.raw("v1/partner/user/regist", ScanPartnerApi::registUser);
		s.raw("v1/partner/item/detail", ScanPartnerApi::itemDetail);
	}

	static String sha256(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static String secret(Call c) {
		JsonObject partner = Data.find("partners", "partner_id", c.param("partner_id"));
		return partner == null ? null : Data.str(partner, "partner_secret");
	}

	private static JsonObject error(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("error", text);
		return o;
	}

	/** Issues a user id to the partner whose auth_key is right: {"user_id", "regist_date"} at the top level. */
	private static JsonObject registUser(Call c) throws Exception {
		String secret = secret(c);
		if (secret == null || !sha256(secret).equals(c.param("auth_key"))) {
			return error("invalid partner_id or auth_key");
		}
		JsonObject user = new JsonObject();
		user.addProperty("user_id", UUID.randomUUID().toString());
		user.addProperty("partner_id", c.param("partner_id"));
		user.addProperty("regist_date", System.currentTimeMillis() / 1000);
		Data.list("scanUsers").add(user);
		return user.deepCopy();
	}

	/**
	 * The item of the item_id sent, in the lang sent (else in any lang), for a registered user:
	 * {"response":{"result":true,"item":{...}}}; {"response":{"result":false}} when there is none.
	 */
	private static JsonObject itemDetail(Call c) throws Exception {
		String secret = secret(c);
		String userId = c.param("user_id");
		if (secret == null || userId == null || !sha256(userId + secret).equals(c.param("auth_key"))
				|| Data.find("scanUsers", "user_id", userId) == null) {
			return error("invalid user_id or auth_key");
		}
		List<JsonObject> items = Data.where("scanItems", o -> Data.text(o, "item_id").equals(c.param("item_id")));
		JsonObject item = null;
		for (JsonObject o : items) {
			if (item == null || Data.text(o, "lang").equals(c.param("lang"))) {
				item = o;
			}
		}
		JsonObject response = new JsonObject();
		response.addProperty("result", item != null);
		if (item != null) {
			JsonObject copy = item.deepCopy();
			copy.remove("lang");
			if (!copy.has("images")) {
				copy.add("images", new JsonArray());
			}
			response.add("item", copy);
		}
		JsonObject answer = new JsonObject();
		answer.add("response", response);
		return answer;
	}
}
