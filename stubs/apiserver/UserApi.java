/*
 * Part of the stand-in API server (see ApiServer): users - check codes sent by mail, registration,
 * password reset, the luggage partner registration and logging out. Registered users, their
 * tokens and profiles are kept for the run.
 */
package apiserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class UserApi {

	/** How long a check code can be used (ms). */
	private static final long CODE_LIFE = 30 * 60 * 1000;
	private static final SecureRandom RANDOM = new SecureRandom();

	private UserApi() {
	}

	static void register(ApiServer s) {
		s.api("api/user/sendVertificationCode.do", UserApi::sendCode);
		s.api("api/user/registerOrForgetPwd.do", UserApi::registerOrForgetPwd);
		s.api("api/user/registerUser.do", UserApi::registerUser);
		s.api("api/user/registerEcbo.do", UserApi::registerEcbo);
		s.api("api/user/exit.do", UserApi::exit);
	}

	/**
	 * Makes a check code for the mail sent (or the mail of the token's user) and "mails" it: here
	 * it is printed and kept in the collection checkCodes.
	 */
	private static JsonObject sendCode(Call c) {
		JsonObject tokenUser = c.user();
		String mail = c.param("mail", tokenUser == null ? null : Data.str(tokenUser, "mail"));
		if (mail == null) {
			return Answer.noResult();
		}
		boolean exists = Data.find("users", "mail", mail) != null;
		if ("regist".equals(c.param("registOrForgetpwd")) && exists) {
			return Answer.fail("mailAlreadyExists");
		}
		if ("forgetpwd".equals(c.param("registOrForgetpwd")) && !exists) {
			return Answer.fail("mailNotExists");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Data.list("checkCodes").removeIf(o -> mail.equals(Data.str(o, "mail")));
		JsonObject entry = new JsonObject();
		entry.addProperty("mail", mail);
		entry.addProperty("checkCode", code);
		entry.addProperty("time", System.currentTimeMillis());
		Data.list("checkCodes").add(entry);
		System.out.println("apiserver: check code for " + mail + ": " + code);
		return Answer.ok();
	}

	/** null when the check code sent is the one made for the mail and still valid, else the msg to answer. */
	private static String checkCodeError(Call c) {
		JsonObject entry = Data.find("checkCodes", "mail", c.param("mail"));
		if (entry == null || !entry.get("checkCode").getAsString().equals(c.param("checkCode"))) {
			return "mailOrCodeError";
		}
		if (System.currentTimeMillis() - entry.get("time").getAsLong() > CODE_LIFE) {
			return "CheckCodeTimeout";
		}
		return null;
	}

	/** Checks the code for a registration, or checks it and sets the new password for a reset. */
	private static JsonObject registerOrForgetPwd(Call c) {
		JsonObject user = Data.find("users", "mail", c.param("mail"));
		boolean reset = "forgetpwd".equals(c.param("registOrForgetpwd"));
		if (reset && user == null) {
			return Answer.fail("mailNotExists");
		}
		if (!reset && user != null) {
			return Answer.fail("mailAlreadyExists");
		}
		String error = checkCodeError(c);
		if (error != null) {
			return Answer.fail(error);
		}
		if (!reset) {
			return Answer.ok();
		}
		user.addProperty("password", c.param("password"));
		return login(user);
	}

	/** Registers the user (mail, password, age, sex, mailMagazineAllow) once the check code is right. */
	private static JsonObject registerUser(Call c) {
		String mail = c.param("mail");
		if (mail == null) {
			return Answer.noResult();
		}
		if (Data.find("users", "mail", mail) != null) {
			return Answer.fail("mailAlreadyExists");
		}
		String error = checkCodeError(c);
		if (error != null) {
			return Answer.fail(error);
		}
		JsonObject user = new JsonObject();
		user.addProperty("userId", String.valueOf(Data.nextId("users", "userId")));
		user.addProperty("mail", mail);
		user.addProperty("password", c.param("password"));
		user.addProperty("nickName", mail.substring(0, Math.max(1, mail.indexOf('@'))));
		user.addProperty("age", c.intParam("age", 0));
		user.addProperty("sex", c.intParam("sex", 0));
		user.addProperty("mailMagazineAllow", c.param("mailMagazineAllow", "0"));
		Data.list("users").add(user);
		Data.list("checkCodes").removeIf(o -> mail.equals(Data.str(o, "mail")));
		return login(user);
	}

	/** Gives the user new tokens and answers the login answer: userInfo, token and loginToken. */
	static JsonObject login(JsonObject user) {
		user.addProperty("token", "token-" + UUID.randomUUID());
		user.addProperty("loginToken", "login-" + UUID.randomUUID());
		JsonObject info = user.deepCopy();
		info.remove("password");
		info.remove("token");
		info.remove("loginToken");
		JsonObject answer = Answer.ok();
		answer.add("userInfo", info);
		answer.addProperty("token", Data.str(user, "token"));
		answer.addProperty("loginToken", Data.str(user, "loginToken"));
		return answer;
	}

	/** Registers the token's user with the luggage partner. */
	private static JsonObject registerEcbo(Call c) {
		JsonObject user = c.user();
		if (user == null) {
			return Answer.noResult();
		}
		Data.list("ecboUsers").removeIf(o -> Data.str(user, "userId").equals(Data.str(o, "userId")));
		JsonObject entry = new JsonObject();
		entry.addProperty("userId", Data.str(user, "userId"));
		entry.addProperty("time", System.currentTimeMillis());
		Data.list("ecboUsers").add(entry);
		return Answer.ok();
	}

	/** Logs out: the token sent, if any, stops being valid. */
	private static JsonObject exit(Call c) {
		JsonObject user = c.user();
		if (user != null) {
			user.remove("token");
			user.remove("loginToken");
		}
		return Answer.ok();
	}
}
