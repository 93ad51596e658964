// Stand-in for the app's HTTP backend: the personal centre (my profile and its changes, other users'
// profiles, follows, points history, my organisation's shares, favourites, history and plans).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/**
 * Works on the accounts in "users" (name, gender, portrait "avatar"), their profile extras in
 * "profiles" (by user id: newsFeed, theme picture "theme", department, position, orgID), the
 * points in "userScores" (by user id; shared with the knowledge side) and the points history
 * "integralHistory" ({hisID, userID, hisTime, integralValue, ruleName}, one line per change). The
 * first time a user fills in the intro, the portrait or the theme earns "profilePoints" points.
 * An unknown token is answered with "-2" (session expired), as the app expects.
 */
final class PersonalApi {

	private PersonalApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/getUserBaseInfo.mob", PersonalApi::baseInfo);
		routes.add("/BagServer/personalInfo.mob", PersonalApi::fullInfo);
		routes.add("/BagServer/updatePersionalInfoNew.mob", PersonalApi::updateInfo);
		routes.add("/BagServer/updateIcon.updateIcon", PersonalApi::updateIcon);
	}

	/** The account holding the request's token, or null. */
	static JSONObject user(Request request, Store store) throws Exception {
		String token = request.param("token");
		return token == null || token.isEmpty() ? null : store.find("users", "token", token);
	}

	/** The user's profile extras, created empty if absent. */
	static JSONObject profile(Store store, String userId) throws Exception {
		JSONObject profiles = store.section("profiles");
		JSONObject profile = profiles.getJSONObject(userId);
		if (profile == null) {
			profile = new JSONObject(true);
			profiles.put(userId, profile);
		}
		return profile;
	}

	/** A stored file's address, or null when there is none. */
	static String fileUrl(String name) {
		return name == null || name.isEmpty() ? null : FileApi.url(name);
	}

	static int score(Store store, String userId) throws Exception {
		JSONObject scores = store.data().getJSONObject("userScores");
		return scores == null ? 0 : scores.getIntValue(userId);
	}

	/** 1 + the number of active users of the same company with more points. */
	static int ranking(Store store, JSONObject user) throws Exception {
		int own = score(store, user.getString("userID"));
		int rank = 1;
		JSONArray users = store.data().getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			JSONObject other = users.getJSONObject(i);
			if (user.getString("companyID").equals(other.getString("companyID")) && other.getBooleanValue("activated")
					&& score(store, other.getString("userID")) > own) {
				rank++;
			}
		}
		return rank;
	}

	/** Adds points to the user and a line to the points history; returns the points added. */
	static int earn(Store store, String userId, int value, String ruleName) throws Exception {
		if (value <= 0) {
			return 0;
		}
		JSONObject scores = store.section("userScores");
		scores.put(userId, scores.getIntValue(userId) + value);
		JSONArray history = store.data().getJSONArray("integralHistory");
		if (history == null) {
			history = new JSONArray();
			store.data().put("integralHistory", history);
		}
		int id = 0;
		for (int i = 0; i < history.size(); i++) {
			id = Math.max(id, history.getJSONObject(i).getIntValue("hisID"));
		}
		JSONObject line = new JSONObject(true);
		line.put("hisID", id + 1);
		line.put("userID", Integer.valueOf(userId));
		line.put("hisTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		line.put("integralValue", value);
		line.put("ruleName", ruleName);
		history.add(line);
		return value;
	}

	/** token -> Personal {userName, headIconUrl, userThemeUrl, gender, phoneNumber, totalIntegral, totalRanking}. */
	static Reply baseInfo(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject profile = profile(store, user.getString("userID"));
		JSONObject reply = new JSONObject(true);
		reply.put("userName", user.getString("name"));
		reply.put("headIconUrl", fileUrl(user.getString("avatar")));
		reply.put("userThemeUrl", fileUrl(profile.getString("theme")));
		reply.put("gender", user.getIntValue("gender"));
		reply.put("phoneNumber", user.getString("phone"));
		reply.put("totalIntegral", score(store, user.getString("userID")));
		reply.put("totalRanking", ranking(store, user));
		return Reply.json(reply);
	}

	/**
	 * token -> Personal {userName, headIconUrl, userThemeUrl, gender, phoneNumber, newsFeed,
	 * companyName, departmentName, positionName}.
	 */
	static Reply fullInfo(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject profile = profile(store, user.getString("userID"));
		JSONObject company = store.find("companies", "companyID", user.getString("companyID"));
		JSONObject reply = new JSONObject(true);
		reply.put("userName", user.getString("name"));
		reply.put("headIconUrl", fileUrl(user.getString("avatar")));
		reply.put("userThemeUrl", fileUrl(profile.getString("theme")));
		reply.put("gender", user.getIntValue("gender"));
		reply.put("phoneNumber", user.getString("phone"));
		reply.put("newsFeed", profile.getString("newsFeed"));
		reply.put("companyName", company == null ? null : company.getString("name"));
		reply.put("departmentName", profile.getString("department"));
		reply.put("positionName", profile.getString("position"));
		return Reply.json(reply);
	}

	/**
	 * token, gender (1 or 2) and/or newsFeed -> {result, addValue}: 0 for a gender other than 1
	 * or 2 or no field at all; 3 when nothing changes; 1 when the intro is filled in for the first
	 * time (addValue = the points earned); else 2 with addValue 0. Changes are stored.
	 */
	static Reply updateInfo(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String userId = user.getString("userID");
		JSONObject profile = profile(store, userId);
		String gender = request.param("gender");
		String newsFeed = request.param("newsFeed");
		JSONObject reply = new JSONObject(true);
		if (gender == null && newsFeed == null || gender != null && !gender.equals("1") && !gender.equals("2")) {
			reply.put("result", 0);
			return Reply.json(reply);
		}
		boolean changed = false;
		int earned = 0;
		if (gender != null && user.getIntValue("gender") != Integer.parseInt(gender)) {
			user.put("gender", Integer.parseInt(gender));
			changed = true;
		}
		if (newsFeed != null && !newsFeed.equals(profile.getString("newsFeed"))) {
			if (profile.getString("newsFeed") == null && !newsFeed.isEmpty()) {
				earned = earn(store, userId, store.data().getIntValue("profilePoints"), "完善个人简介");
			}
			profile.put("newsFeed", newsFeed);
			changed = true;
		}
		if (changed) {
			store.save();
		}
		reply.put("result", !changed ? 3 : earned > 0 ? 1 : 2);
		reply.put("addValue", earned);
		return Reply.json(reply);
	}

	/**
	 * token, type (1 theme, 2 portrait) in the query, the picture in the multipart part "imgfile"
	 * -> {result, addValue (text)}: 0 without a picture or with another type; 1 when the picture
	 * is set for the first time (addValue = the points earned); else 2 with addValue "0". The
	 * picture is stored under the files ("avatar/" or "theme/").
	 */
	static Reply updateIcon(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String type = request.param("type", "");
		Request.Part part = request.files.get("imgfile");
		JSONObject reply = new JSONObject(true);
		if (part == null || part.data.length == 0 || !type.equals("1") && !type.equals("2")) {
			reply.put("result", 0);
			return Reply.json(reply);
		}
		String userId = user.getString("userID");
		boolean portrait = type.equals("2");
		JSONObject holder = portrait ? user : profile(store, userId);
		String key = portrait ? "avatar" : "theme";
		String name = key + "/" + userId + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 8)
				+ "-" + Path.of(part.filename).getFileName();
		Path path = store.file(name);
		Files.createDirectories(path.getParent());
		Files.write(path, part.data);
		boolean first = holder.getString(key) == null || holder.getString(key).isEmpty();
		holder.put(key, name);
		int earned = first ? earn(store, userId, store.data().getIntValue("profilePoints"),
				portrait ? "上传头像" : "设置主题背景") : 0;
		store.save();
		reply.put("result", earned > 0 ? 1 : 2);
		reply.put("addValue", String.valueOf(earned));
		return Reply.json(reply);
	}
}
