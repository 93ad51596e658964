// Stand-in for the app's HTTP backend: login, the login portrait, verify codes and password reset.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.UUID;

/**
 * Accounts ("users": phone, password as the app encodes it, companyID, activated, disabled,
 * trialUntil, token...) and their companies ("companies": companyID, account, name, state).
 * Verify codes are kept per phone in "smsCodes" with the text of the SMS that carries them.
 */
final class LoginApi {

	/** How long a verify code holds. */
	static final long CODE_MILLIS = 5 * 60 * 1000L;
	/** smsFlag of the password reset (NewLoginActivity.verifyType). */
	static final int FLAG_RESET = 2;

	private static final SecureRandom RANDOM = new SecureRandom();

	private LoginApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/login.mob", LoginApi::login);
		routes.add("/BagServer/getAvatar4Login.mob", LoginApi::avatar);
		routes.add("/BagServer/sentValifyCode.mob", LoginApi::sendCode);
		routes.add("/BagServer/validateSMSCode.mob", LoginApi::checkCode);
		routes.add("/BagServer/initPassword.mob", LoginApi::setPassword);
	}

	/**
	 * account, password, imie -> LoginResult: result 4 unknown phone, 8 not activated, 5 wrong
	 * password, 2 company missing, 3 company suspended, 9 account disabled, 10 trial over, else 1
	 * with a new token (kept on the account) and the account's and the XMPP server's details.
	 */
	static Reply login(Request request, Store store) throws Exception {
		JSONObject user = store.find("users", "phone", phone(request.param("account")));
		JSONObject company = user == null ? null : store.find("companies", "companyID", user.getString("companyID"));
		int result;
		if (user == null) {
			result = 4;
		} else if (!user.getBooleanValue("activated")) {
			result = 8;
		} else if (!String.valueOf(request.param("password")).equals(user.getString("password"))) {
			result = 5;
		} else if (company == null) {
			result = 2;
		} else if ("suspended".equals(company.getString("state"))) {
			result = 3;
		} else if (user.getBooleanValue("disabled")) {
			result = 9;
		} else if (user.getString("trialUntil") != null
				&& LocalDate.parse(user.getString("trialUntil")).isBefore(LocalDate.now(ZoneId.systemDefault()))) {
			result = 10;
		} else {
			result = 1;
		}
		JSONObject reply = new JSONObject(true);
		reply.put("result", result);
		if (result == 1) {
			String token = UUID.randomUUID().toString().replace("-", "");
			user.put("token", token);
			user.put("imie", request.param("imie"));
			store.save();
			JSONObject xmpp = store.section("xmpp");
			reply.put("token", token);
			reply.put("companyID", user.getString("companyID"));
			reply.put("userID", user.getIntValue("userID"));
			reply.put("phoneNum", user.getString("phone"));
			reply.put("openfireIP", BackendServer.ip());
			reply.put("openfirePort", xmpp.getString("port"));
			reply.put("openfireDomain", xmpp.getString("domain"));
		}
		return Reply.json(reply);
	}

	/** phoneNum -> the URL of the account's portrait as plain text, empty when there is none. */
	static Reply avatar(Request request, Store store) throws Exception {
		JSONObject user = store.find("users", "phone", phone(request.param("phoneNum")));
		String avatar = user == null ? null : user.getString("avatar");
		return Reply.text(avatar == null || avatar.isEmpty() ? "" : FileApi.url(avatar));
	}

	/**
	 * phoneNum, smsFlag -> a bare code: 0 unknown phone, 6 not activated (reset), 5 already
	 * activated (other flags), 2 company missing or suspended, 21 within a minute of the last
	 * code, 25 five codes today already, else 1: a new code is stored with its SMS text.
	 */
	static Reply sendCode(Request request, Store store) throws Exception {
		String phone = phone(request.param("phoneNum"));
		int flag = Integer.parseInt(request.param("smsFlag", String.valueOf(FLAG_RESET)));
		JSONObject user = store.find("users", "phone", phone);
		if (user == null) {
			return Reply.text(0);
		}
		boolean activated = user.getBooleanValue("activated");
		if (flag == FLAG_RESET && !activated) {
			return Reply.text(6);
		}
		if (flag != FLAG_RESET && activated) {
			return Reply.text(5);
		}
		JSONObject company = store.find("companies", "companyID", user.getString("companyID"));
		if (company == null || "suspended".equals(company.getString("state"))) {
			return Reply.text(2);
		}
		JSONObject codes = store.section("smsCodes");
		Reply refused = newCode(codes, phone);
		if (refused != null) {
			return refused;
		}
		JSONObject entry = codes.getJSONObject(phone);
		entry.put("flag", flag);
		entry.put("verified", false);
		entry.put("text", (flag == FLAG_RESET ? "您正在找回密码，验证码：" : "您正在激活账号，验证码：") + entry.getString("code"));
		store.save();
		return Reply.text(1);
	}

	/**
	 * Puts a new six-digit code (with sentAt and today's sends) in the phone's entry of a code
	 * section; refuses with 21 when the last code is under a minute old, 25 after five today.
	 */
	static Reply newCode(JSONObject codes, String phone) {
		JSONObject entry = codes.getJSONObject(phone);
		if (entry == null) {
			entry = new JSONObject(true);
			codes.put(phone, entry);
		}
		long now = Instant.now().toEpochMilli();
		LocalDate today = LocalDate.now(ZoneId.systemDefault());
		JSONArray sent = new JSONArray();
		JSONArray before = entry.getJSONArray("sent");
		for (int i = 0; before != null && i < before.size(); i++) {
			long time = before.getLongValue(i);
			if (Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
				sent.add(time);
			}
		}
		if (!sent.isEmpty() && now - sent.getLongValue(sent.size() - 1) < 60 * 1000L) {
			return Reply.text(21);
		}
		if (sent.size() >= 5) {
			return Reply.text(25);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		sent.add(now);
		entry.put("code", code);
		entry.put("sentAt", now);
		entry.put("sent", sent);
		return null;
	}

	/**
	 * phoneNum, code, category -> VerifyResult: result 0 wrong code (or none sent), 2 code too
	 * old, else 1 with the account's phone, company account and name, gender and name; the phone
	 * then counts as verified for initPassword.
	 */
	static Reply checkCode(Request request, Store store) throws Exception {
		String phone = phone(request.param("phoneNum"));
		JSONObject user = store.find("users", "phone", phone);
		JSONObject entry = store.section("smsCodes").getJSONObject(phone);
		JSONObject reply = new JSONObject(true);
		String code = request.param("code");
		if (user == null || entry == null || entry.getString("code") == null || code == null
				|| !code.trim().equals(entry.getString("code"))) {
			reply.put("result", 0);
		} else if (Instant.now().toEpochMilli() - entry.getLongValue("sentAt") > CODE_MILLIS) {
			reply.put("result", 2);
		} else {
			entry.put("verified", true);
			store.save();
			JSONObject company = store.find("companies", "companyID", user.getString("companyID"));
			reply.put("result", 1);
			reply.put("userAccount", user.getString("phone"));
			reply.put("companyAccount", company == null ? null : company.getString("account"));
			reply.put("companyName", company == null ? null : company.getString("name"));
			reply.put("gender", user.getIntValue("gender"));
			reply.put("userName", user.getString("name"));
		}
		return Reply.json(reply);
	}

	/**
	 * phoneNum, password (encoded), flag -> {result}: 0 unknown phone, no verified code, code too
	 * old or empty password; 3 not activated; else 1: the password is stored and the code used up.
	 */
	static Reply setPassword(Request request, Store store) throws Exception {
		String phone = phone(request.param("phoneNum"));
		JSONObject user = store.find("users", "phone", phone);
		JSONObject entry = store.section("smsCodes").getJSONObject(phone);
		String password = request.param("password");
		int result;
		if (user == null) {
			result = 0;
		} else if (!user.getBooleanValue("activated")) {
			result = 3;
		} else if (entry == null || !entry.getBooleanValue("verified") || password == null || password.isEmpty()
				|| Instant.now().toEpochMilli() - entry.getLongValue("sentAt") > CODE_MILLIS) {
			result = 0;
		} else {
			user.put("password", password);
			entry.remove("code");
			entry.put("verified", false);
			store.save();
			result = 1;
		}
		JSONObject reply = new JSONObject(true);
		reply.put("result", result);
		return Reply.json(reply);
	}

	/** A phone number as stored: its digits only (the app may send it typed as 3-4-4). */
	static String phone(String value) {
		return value == null ? null : value.replaceAll("[^0-9]", "");
	}
}
