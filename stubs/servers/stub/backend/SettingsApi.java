// Stand-in for the app's HTTP backend: settings and account (password, bound phone, points levels
// and rules, feedback, logout, update check).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;

/**
 * Works on the accounts in "users" (found by their token), the points levels ("integralLevels")
 * and rules ("integralRules"), the stored feedback ("suggestions"), the codes sent for a change of
 * the bound phone ("phoneChangeCodes", per new number) and the newest release of the app
 * ("appRelease": versionCode, versionName, updateIntro, forceUpdate and its file under the served
 * files). An unknown token is answered with "-2" (session expired), as the app expects.
 */
final class SettingsApi {


	private SettingsApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/updatePWD.mob", SettingsApi::changePassword);
		routes.add("/BagServer/addSuggestion.mob", SettingsApi::feedback);
		routes.add("/BagServer/getIntegralLevelList.mob", SettingsApi::levels);
		routes.add("/BagServer/getIntegralRuleList.mob", SettingsApi::rules);
		routes.add("/BagServer/cleanTokenInfo.mob", SettingsApi::logout);
		routes.add("/BagServer/sendSMSForChangeNumber.mob", SettingsApi::sendChangeCode);
		routes.add("/BagServer/updatePhoneNumber.mob", SettingsApi::changePhone);
		routes.add("/BagServer/checkForUpdate.mob", SettingsApi::checkUpdate);
	}

	/** The account holding the request's token, or null. */
	static JSONObject user(Request request, Store store) throws Exception {
		String token = request.param("token");
		return token == null || token.isEmpty() ? null : store.find("users", "token", token);
	}

	/**
	 * token, oldPassword, newPassword (both encoded as at login) -> 2 wrong old password, 0 empty
	 * new password, else 1: the new password is stored.
	 */
	static Reply changePassword(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String newPassword = request.param("newPassword");
		if (!String.valueOf(request.param("oldPassword")).equals(user.getString("password"))) {
			return Reply.text(2);
		}
		if (newPassword == null || newPassword.isEmpty()) {
			return Reply.text(0);
		}
		user.put("password", newPassword);
		store.save();
		return Reply.text(1);
	}

	/** token, suggestion -> 0 when empty, else 1: kept in "suggestions" with the user and time. */
	static Reply feedback(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String suggestion = request.param("suggestion");
		if (suggestion == null || suggestion.trim().isEmpty()) {
			return Reply.text(0);
		}
		JSONArray suggestions = store.data().getJSONArray("suggestions");
		if (suggestions == null) {
			suggestions = new JSONArray();
			store.data().put("suggestions", suggestions);
		}
		JSONObject entry = new JSONObject(true);
		entry.put("userID", user.getIntValue("userID"));
		entry.put("suggestion", suggestion);
		entry.put("time", Instant.now().toEpochMilli());
		suggestions.add(entry);
		store.save();
		return Reply.text(1);
	}

	/** token -> the points levels [{levelValue, iconLevel, levelName, rangeLevel}]. */
	static Reply levels(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONArray levels = store.data().getJSONArray("integralLevels");
		return Reply.json(levels == null ? new JSONArray() : levels);
	}

	/** token -> the points rules [{ruleID, ruleName, ruleDesc}]. */
	static Reply rules(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONArray rules = store.data().getJSONArray("integralRules");
		return Reply.json(rules == null ? new JSONArray() : rules);
	}

	/** token -> {"ret":0}: the account's token is cleared. */
	static Reply logout(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		user.put("token", null);
		store.save();
		JSONObject reply = new JSONObject(true);
		reply.put("ret", 0);
		return Reply.json(reply);
	}

	/**
	 * token, oldNumber, newNumber -> -1 when oldNumber is not the account's phone, 2 when
	 * newNumber belongs to an account, 21 within a minute of the last code for newNumber, 25 after
	 * five codes today, else 1: a new code is stored with the text of its SMS.
	 */
	static Reply sendChangeCode(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String newNumber = LoginApi.phone(request.param("newNumber"));
		if (!user.getString("phone").equals(LoginApi.phone(request.param("oldNumber")))
				|| newNumber == null || newNumber.isEmpty()) {
			return Reply.text(-1);
		}
		if (store.find("users", "phone", newNumber) != null) {
			return Reply.text(2);
		}
		JSONObject codes = store.section("phoneChangeCodes");
		Reply refused = LoginApi.newCode(codes, newNumber);
		if (refused != null) {
			return refused;
		}
		JSONObject entry = codes.getJSONObject(newNumber);
		entry.put("userID", user.getIntValue("userID"));
		entry.put("text", "您正在更换绑定手机，验证码：" + entry.getString("code"));
		store.save();
		return Reply.text(1);
	}

	/**
	 * token, newNumber, valifyCode -> -1 when no code was sent to newNumber for this account, 3
	 * wrong code, 2 code too old, else 1: newNumber becomes the account's phone, the code is used
	 * up and the token cleared (the app logs out).
	 */
	static Reply changePhone(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String newNumber = LoginApi.phone(request.param("newNumber"));
		JSONObject entry = newNumber == null ? null : store.section("phoneChangeCodes").getJSONObject(newNumber);
		if (entry == null || entry.getString("code") == null
				|| entry.getIntValue("userID") != user.getIntValue("userID")) {
			return Reply.text(-1);
		}
		String code = request.param("valifyCode");
		if (code == null || !code.trim().equals(entry.getString("code"))) {
			return Reply.text(3);
		}
		if (Instant.now().toEpochMilli() - entry.getLongValue("sentAt") > LoginApi.CODE_MILLIS) {
			return Reply.text(2);
		}
		user.put("phone", newNumber);
		user.put("token", null);
		entry.remove("code");
		store.save();
		return Reply.text(1);
	}

	/**
	 * versionCode, versionName, bug_version -> CheckUpdate {result, URL, updateIntro, versionName,
	 * forceUpdate}: result 1 with the release's details when its versionCode is above the app's,
	 * else 0.
	 */
	static Reply checkUpdate(Request request, Store store) throws Exception {
		JSONObject release = store.section("appRelease");
		int installed;
		try {
			installed = Integer.parseInt(request.param("versionCode", "0").trim());
		} catch (NumberFormatException e) {
			installed = 0;
		}
		JSONObject reply = new JSONObject(true);
		if (release.getIntValue("versionCode") > installed) {
			reply.put("result", 1);
			reply.put("URL", FileApi.url(release.getString("file")));
			reply.put("updateIntro", release.getString("updateIntro"));
			reply.put("versionName", release.getString("versionName"));
			reply.put("forceUpdate", release.getBooleanValue("forceUpdate"));
		} else {
			reply.put("result", 0);
		}
		return Reply.json(reply);
	}
}
