/*
 * Part of the stand-in API server (see ApiServer): login, profile, attributes and the property
 * masters. A user is an item of "users" (userId, mail, password, nickName, sex, age, country, area,
 * iconUrl, iconUrlSmall, mediaId, mailMagazineAllow, openId, userType, token, loginToken,
 * accessInfo); attributes sent before a login are kept in "properties" by token.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.util.Base64;

final class AccountApi {

	/** The profile fields a login answer carries (LoginResponse.userInfo). */
	private static final String[] USER_INFO = {"userId", "nickName", "sex", "age", "country", "area", "mail",
			"iconUrl", "iconUrlSmall", "mediaId", "mailMagazineAllow"};

	private AccountApi() {
	}

	static void register(ApiServer s) {
		s.api("api/user/login.do", AccountApi::login);
		s.api("api/user/getPropertyMst.do", AccountApi::propertyMst);
		s.api("api/user/registerProperty.do", AccountApi::registerProperty);
		s.api("api/user/getAccessInfo.do", AccountApi::accessInfo);
		s.api("api/user/updateAccessInfo.do", AccountApi::updateAccessInfo);
		s.api("api/user/updateMyDetail.do", AccountApi::updateMyDetail);
		s.api("api/user/uploadImage.do", AccountApi::uploadImage);
		s.api("api/user/changePassword.do", AccountApi::changePassword);
	}

	/** By mail (userID) and password, or by another platform's openId and userType (added when new). */
	private static JsonObject login(Call c) {
		JsonObject user;
		String openId = c.param("openId");
		if (c.param("userID") == null && openId != null) {
			String type = c.param("userType");
			user = Data.where("users", o -> openId.equals(Data.str(o, "openId"))
					&& (type == null || type.equals(Data.str(o, "userType")))).stream().findFirst().orElse(null);
			if (user == null) {
				user = new JsonObject();
				user.addProperty("userId", String.valueOf(Data.nextId("users", "userId")));
				user.addProperty("openId", openId);
				user.addProperty("userType", type);
				user.addProperty("nickName", c.param("nickName"));
				user.addProperty("sex", c.intParam("sex", 0));
				user.addProperty("iconUrlSmall", c.param("snsIconUrl"));
				user.addProperty("iconUrl", c.param("snsIconUrl"));
				Data.list("users").add(user);
			}
		} else {
			user = Data.find("users", "mail", c.param("userID"));
			if (user == null || !String.valueOf(c.param("userPSW")).equals(Data.str(user, "password"))) {
				return Answer.fail("MailOrPwdlsError");
			}
		}
		return UserApi.login(user);
	}

	/** Countries (adds), their areas and the visit areas. */
	private static JsonObject propertyMst(Call c) {
		if (Data.list("countries").isEmpty()) {
			return Answer.noResult();
		}
		JsonObject a = Answer.ok();
		a.add("adds", Answer.array(Data.list("countries")));
		a.add("addAreas", Answer.array(Data.list("addAreas")));
		a.add("accessAreas", Answer.array(Data.list("accessAreas")));
		return a;
	}

	/** Attributes of the device's user: kept on the logged-in user, else under the token sent. */
	private static JsonObject registerProperty(Call c) {
		String token = c.param("token");
		if (token == null) {
			return Answer.fail("NoToken");
		}
		JsonObject target = c.user();
		if (target == null) {
			target = Data.find("properties", "token", token);
			if (target == null) {
				target = new JsonObject();
				target.addProperty("token", token);
				Data.list("properties").add(target);
			}
		}
		copy(c, target, "sex", "sex");
		copy(c, target, "age", "age");
		copy(c, target, "liveCountry", "country");
		copy(c, target, "liveCity", "area");
		copy(c, target, "marketFlag", "marketFlag");
		target.add("accessInfo", accessInfo(c, target));
		JsonObject a = Answer.ok();
		a.addProperty("token", token);
		return a;
	}

	private static JsonObject accessInfo(Call c) {
		JsonObject user = user(c);
		if (user == null) {
			return Answer.fail("NoUser");
		}
		if (!user.has("accessInfo")) {
			// nothing kept yet: code 0 with msg NoResult, as AttributeEditActivity reads it
			JsonObject none = Answer.ok();
			none.addProperty("msg", "NoResult");
			return none;
		}
		JsonObject a = Answer.ok();
		a.add("accessInfo", user.get("accessInfo").deepCopy());
		return a;
	}

	private static JsonObject updateAccessInfo(Call c) {
		JsonObject user = user(c);
		if (user == null) {
			return Answer.fail("NoUser");
		}
		user.add("accessInfo", accessInfo(c, user));
		JsonObject a = Answer.ok();
		a.addProperty("token", c.param("token"));
		return a;
	}

	/** Applies what was sent; answers the profile as it is now. */
	private static JsonObject updateMyDetail(Call c) {
		JsonObject user = user(c);
		if (user == null) {
			return Answer.fail("NoUser");
		}
		for (String f : new String[] {"nickName", "mailMagazineAllow"}) {
			copy(c, user, f, f);
		}
		for (String f : new String[] {"sex", "age", "country", "area"}) {
			if (c.param(f) != null) {
				user.addProperty(f, c.intParam(f, 0));
			}
		}
		JsonObject a = Answer.ok();
		JsonObject info = new JsonObject();
		for (String f : new String[] {"nickName", "iconUrl"}) {
			if (user.has(f)) {
				info.add(f, user.get(f).deepCopy());
			}
		}
		// numbers in this answer (UpdateMyDetailResponse.UserInfo); a value kept as text is left out
		for (String f : new String[] {"sex", "age", "country", "area"}) {
			if (String.valueOf(Data.str(user, f)).matches("-?\\d+")) {
				info.addProperty(f, Integer.parseInt(Data.str(user, f)));
			}
		}
		a.add("userInfo", info);
		return a;
	}

	/** The bytes of a kept picture at its address (images/<imageId>.jpg under API_ROOT), or null. */
	static byte[] picture(String path) {
		String prefix = ApiServer.API_ROOT + "images/";
		if (!path.startsWith(prefix) || !path.endsWith(".jpg")) {
			return null;
		}
		JsonObject image = Data.find("images", "imageId", path.substring(prefix.length(), path.length() - 4));
		return image == null ? null : Base64.getDecoder().decode(Data.str(image, "data"));
	}

	/** Keeps the uploaded picture with the user; its address (served by ApiServer) becomes the user's icon. */
	private static JsonObject uploadImage(Call c) {
		JsonObject user = user(c);
		byte[] file = c.file("file");
		if (user == null) {
			return Answer.fail("NoUser");
		}
		if (file == null || file.length == 0) {
			return Answer.fail("NoFile");
		}
		JsonObject image = new JsonObject();
		int id = Data.nextId("images", "imageId");
		image.addProperty("imageId", id);
		image.addProperty("userId", Data.str(user, "userId"));
		image.addProperty("size", file.length);
		image.addProperty("data", Base64.getEncoder().encodeToString(file));
		Data.list("images").add(image);
		String url = c.origin() + ApiServer.API_ROOT + "images/" + id + ".jpg";
		user.addProperty("iconUrl", url);
		user.addProperty("iconUrlSmall", url);
		return withTokens(withUserInfo(Answer.ok(), user), user);
	}

	private static JsonObject changePassword(Call c) {
		JsonObject user = user(c);
		String password = c.param("newPassword");
		if (user == null) {
			return Answer.fail("NoUser");
		}
		if (password == null) {
			return Answer.fail("NoPassword");
		}
		user.addProperty("password", password);
		return Answer.ok();
	}

	/** The user of the token sent, else of the userId sent (with the user's own token). */
	private static JsonObject user(Call c) {
		JsonObject user = c.user();
		if (user == null && c.param("userId") != null) {
			JsonObject byId = Data.find("users", "userId", c.param("userId"));
			if (byId != null && c.param("loginToken") != null && c.param("loginToken").equals(Data.str(byId, "loginToken"))) {
				user = byId;
			}
		}
		return user;
	}

	private static JsonObject accessInfo(Call c, JsonObject owner) {
		JsonObject info = owner.has("accessInfo") ? owner.getAsJsonObject("accessInfo") : new JsonObject();
		copy(c, info, "visitDateStart", "accessDateFrom");
		copy(c, info, "visitDateEnd", "accessDateTo");
		copy(c, info, "visitArea1", "accessArea1");
		copy(c, info, "visitArea2", "accessArea2");
		copy(c, info, "mediaId", "mediaId");
		return info;
	}

	private static void copy(Call c, JsonObject to, String param, String field) {
		if (c.param(param) != null) {
			to.addProperty(field, c.param(param));
		}
	}

	private static JsonObject withUserInfo(JsonObject answer, JsonObject user) {
		JsonObject info = new JsonObject();
		for (String f : USER_INFO) {
			if (user.has(f)) {
				info.add(f, user.get(f).deepCopy());
			}
		}
		answer.add("userInfo", info);
		return answer;
	}

	private static JsonObject withTokens(JsonObject answer, JsonObject user) {
		answer.addProperty("loginToken", Data.str(user, "loginToken"));
		answer.addProperty("token", Data.str(user, "token"));
		return answer;
	}
}
