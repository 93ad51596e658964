// Stand-in for the app's HTTP backend: the personal centre (my profile and its changes, other users'
// profiles, follows, points history, my organisation's shares, favourites, history and plans).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Works on the accounts in "users" (name, gender, portrait "avatar"), their profile extras in
 * "profiles" (by user id: newsFeed, theme picture "theme", department, position, orgID), the
 * points in "userScores" (by user id; shared with the knowledge side) and the points history
 * "integralHistory" ({hisID, userID, hisTime, integralValue, ruleName}, one line per change). The
 * first time a user fills in the intro, the portrait or the theme earns "profilePoints" points.
 * Following a user adds an entry {userID, contactID, updateTime} to the contacts ("contacts", the
 * list the IM side shows).
 * An unknown token is answered with "-2" (session expired), as the app expects.
 */
final class PersonalApi {

	/** Lines on one page of the points history. */
	static final int HISTORY_PAGE = 5;
	/** Payers on one page of an exam's payments. */
	static final int PAYERS_PAGE = 10;
	/** Points on one page of an organisation's shares. */
	static final int SHARES_PAGE = 3;
	/** Points on one page of the study history. */
	static final int HISTORY_POINTS_PAGE = 3;
	/** Points on one page of the followed users' points. */
	static final int FOCUS_PAGE = 3;

	private PersonalApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/getUserBaseInfo.mob", PersonalApi::baseInfo);
		routes.add("/BagServer/personalInfo.mob", PersonalApi::fullInfo);
		routes.add("/BagServer/updatePersionalInfoNew.mob", PersonalApi::updateInfo);
		routes.add("/BagServer/updateIcon.updateIcon", PersonalApi::updateIcon);
		routes.add("/BagServer/getIntegralHisList.mob", PersonalApi::pointsHistory);
		routes.add("/BagServer/getESList.mob", PersonalApi::examPayers);
		routes.add("/BagServer/getOrgMapList.mob", PersonalApi::orgChain);
		routes.add("/BagServer/getPassShareList.mob", PersonalApi::orgShares);
		routes.add("/BagServer/getMyCollectionList.mob", PersonalApi::favourites);
		routes.add("/BagServer/getStudyHistoryByUserID.mob", PersonalApi::studyHistory);
		routes.add("/BagServer/getStudyPlanList.mob", PersonalApi::plans);
		routes.add("/BagServer/getModelUserInfo.mob", PersonalApi::userInfo);
		routes.add("/BagServer/getUserInfoByExample.mob", PersonalApi::userCenter);
		routes.add("/BagServer/focusUser.mob", PersonalApi::follow);
		routes.add("/BagServer/removeContact.mob", PersonalApi::unfollow);
		routes.add("/BagServer/focusListFHonor.mob", PersonalApi::followedPoints);
	}

	/** The time now as the stored times have it. */
	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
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
		line.put("hisTime", now());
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

	/** One page (pageNumber, from 1) of a list, as "[]" past its end. */
	static Reply page(JSONArray items, int pageNumber, int size) {
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, (pageNumber - 1) * size); i < items.size() && i < pageNumber * size; i++) {
			page.add(items.get(i));
		}
		return Reply.json(page.isEmpty() ? "[]" : page);
	}

	static int intParam(Request request, String name, int def) {
		try {
			return Integer.parseInt(request.param(name, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * token, pageNumber -> one page of the user's points history, newest first, as IntegralHistory
	 * {hisID, hisTime, integralValue, ruleName}; "[]" past the end.
	 */
	static Reply pointsHistory(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		List<JSONObject> lines = new ArrayList<JSONObject>();
		JSONArray history = store.data().getJSONArray("integralHistory");
		for (int i = 0; history != null && i < history.size(); i++) {
			JSONObject line = history.getJSONObject(i);
			if (user.getString("userID").equals(line.getString("userID"))) {
				JSONObject item = new JSONObject(true);
				item.put("hisID", line.getIntValue("hisID"));
				item.put("hisTime", line.getString("hisTime"));
				item.put("integralValue", line.getDoubleValue("integralValue"));
				item.put("ruleName", line.getString("ruleName"));
				lines.add(item);
			}
		}
		lines.sort((a, b) -> a.getString("hisTime").equals(b.getString("hisTime"))
				? b.getIntValue("hisID") - a.getIntValue("hisID") : b.getString("hisTime").compareTo(a.getString("hisTime")));
		return page(new JSONArray(new ArrayList<Object>(lines)), intParam(request, "pageNumber", 1), HISTORY_PAGE);
	}

	/**
	 * token, kpID, examID, pageNumber -> {esCount (all payers), dataList: one page of the users who
	 * paid points for the exam ("examPayments"), first payer first, as {userID, headUrl, score,
	 * userName, addTime}}; past the end without dataList.
	 */
	static Reply examPayers(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONArray payers = new JSONArray();
		JSONArray payments = store.data().getJSONArray("examPayments");
		for (int i = 0; payments != null && i < payments.size(); i++) {
			JSONObject paid = payments.getJSONObject(i);
			if (paid.getString("examID").equals(request.param("examID")) && paid.getString("kpID").equals(request.param("kpID"))) {
				JSONObject payer = store.find("users", "userID", paid.getString("userID"));
				JSONObject item = new JSONObject(true);
				item.put("userID", paid.getString("userID"));
				item.put("headUrl", payer == null ? null : fileUrl(payer.getString("avatar")));
				item.put("score", paid.getIntValue("score"));
				item.put("userName", payer == null ? null : payer.getString("name"));
				item.put("addTime", paid.getString("addTime"));
				payers.add(item);
			}
		}
		int pageNumber = intParam(request, "pageNumber", 1);
		JSONObject reply = new JSONObject(true);
		reply.put("esCount", payers.size());
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, (pageNumber - 1) * PAYERS_PAGE); i < payers.size() && i < pageNumber * PAYERS_PAGE; i++) {
			page.add(payers.get(i));
		}
		if (!page.isEmpty()) {
			reply.put("dataList", page);
		}
		return Reply.json(reply);
	}

	/** The user's organisation (profiles[id].orgID), or -1. */
	static int orgOf(Store store, String userId) throws Exception {
		JSONObject profile = store.section("profiles").getJSONObject(userId);
		return profile == null || profile.getInteger("orgID") == null ? -1 : profile.getIntValue("orgID");
	}

	/** Whether org lies under (or is) the organisation ancestor. */
	static boolean within(Store store, int org, int ancestor) throws Exception {
		for (JSONObject o = store.find("orgs", "orgID", org); o != null; o = store.find("orgs", "orgID", o.getString("orgParentId"))) {
			if (o.getIntValue("orgID") == ancestor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * token -> the user's organisation ("orgs", by profiles[id].orgID) first, then each parent up
	 * to the root, as OrgMap {orgID, orgName, orgParentId, iconUrl}; "[]" without an organisation.
	 */
	static Reply orgChain(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray chain = new JSONArray();
		for (JSONObject o = store.find("orgs", "orgID", orgOf(store, user.getString("userID"))); o != null;
				o = store.find("orgs", "orgID", o.getString("orgParentId"))) {
			JSONObject item = new JSONObject(true);
			item.put("orgID", o.getIntValue("orgID"));
			item.put("orgName", o.getString("orgName"));
			item.put("orgParentId", o.getIntValue("orgParentId"));
			item.put("iconUrl", fileUrl(o.getString("iconUrl")));
			chain.add(item);
		}
		return Reply.json(chain.isEmpty() ? "[]" : chain);
	}

	/**
	 * token, orgID, orderType (1 newest first, 2 most read first), pageNumber, adapterSize ->
	 * ShareMainDataBean {ret 1, isBoss (1 when the user is the organisation's "bossID"), examCount
	 * (the points with an exam among all its shares), list: one page of the knowledge points
	 * written by its members and those of the organisations under it, as KpParcelable}; past the
	 * end (or with no shares) without list.
	 */
	static Reply orgShares(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		int org = intParam(request, "orgID", -1);
		JSONObject orgEntry = store.find("orgs", "orgID", org);
		List<JSONObject> shares = new ArrayList<JSONObject>();
		JSONArray points = store.data().getJSONArray("knowledgePoints");
		for (int i = 0; orgEntry != null && points != null && i < points.size(); i++) {
			JSONObject point = points.getJSONObject(i);
			if (within(store, orgOf(store, point.getString("authorID")), org)) {
				shares.add(point);
			}
		}
		if (intParam(request, "orderType", 1) == 2) {
			shares.sort((a, b) -> b.getIntValue("readCount") - a.getIntValue("readCount"));
		} else {
			shares.sort((a, b) -> b.getString("releaseTime").compareTo(a.getString("releaseTime")));
		}
		int exams = 0;
		for (JSONObject point : shares) {
			exams += point.getInteger("examID") == null ? 0 : 1;
		}
		int pageNumber = intParam(request, "pageNumber", 1);
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, (pageNumber - 1) * SHARES_PAGE); i < shares.size() && i < pageNumber * SHARES_PAGE; i++) {
			JSONObject point = shares.get(i);
			JSONObject item = KnowledgeApi.listItem(store, user, point);
			JSONObject author = store.find("users", "userID", point.getString("authorID"));
			item.put("author", author == null ? null : author.getString("name"));
			item.put("examFlag", point.getInteger("examID") == null ? 0 : 1);
			page.add(item);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("ret", 1);
		reply.put("isBoss", orgEntry != null && user.getString("userID").equals(orgEntry.getString("bossID")) ? 1 : 0);
		reply.put("examCount", exams);
		if (!page.isEmpty()) {
			reply.put("list", page);
		}
		return Reply.json(reply);
	}

	/** The user's points in a per-user list of the knowledge side ("kpFavorites", "kpReads"), the last added first. */
	static JSONArray pointsOf(Store store, JSONObject user, String section) throws Exception {
		JSONArray ids = KnowledgeApi.userList(store, section, user.getString("userID"));
		JSONArray points = new JSONArray();
		for (int i = ids.size() - 1; i >= 0; i--) {
			JSONObject point = store.find("knowledgePoints", "kpID", ids.get(i));
			if (point != null) {
				JSONObject item = KnowledgeApi.listItem(store, user, point);
				item.put("isCollected", KnowledgeApi.isCollected(store, user, point));
				points.add(item);
			}
		}
		return points;
	}

	/** token, adapterSize -> the user's favourite points ("kpFavorites"), the last added first, as KnowledgePoint; "[]" when none. */
	static Reply favourites(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray points = pointsOf(store, user, "kpFavorites");
		return Reply.json(points.isEmpty() ? "[]" : points);
	}

	/**
	 * token, pageNumber, adapterSize -> one page of the points the user has read ("kpReads"), the
	 * last read first, as KnowledgePoint; "[]" past the end.
	 */
	static Reply studyHistory(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		return page(pointsOf(store, user, "kpReads"), intParam(request, "pageNumber", 1), HISTORY_POINTS_PAGE);
	}

	/**
	 * token, flag -> the user's study plans ("studyPlans") by their time, as Plan {planID (the
	 * plan's place in the stored list, from 1), userID, planTime, title, kpID}; "[]" when none.
	 */
	static Reply plans(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		List<JSONObject> plans = new ArrayList<JSONObject>();
		JSONArray stored = store.data().getJSONArray("studyPlans");
		for (int i = 0; stored != null && i < stored.size(); i++) {
			JSONObject plan = stored.getJSONObject(i);
			if (user.getString("userID").equals(plan.getString("userID"))) {
				JSONObject item = new JSONObject(true);
				item.put("planID", i + 1);
				item.put("userID", plan.getIntValue("userID"));
				item.put("planTime", plan.getString("planTime"));
				item.put("title", plan.getString("title"));
				item.put("kpID", plan.getIntValue("kpID"));
				plans.add(item);
			}
		}
		plans.sort((a, b) -> a.getString("planTime").compareTo(b.getString("planTime")));
		return Reply.json(plans.isEmpty() ? "[]" : new JSONArray(new ArrayList<Object>(plans)));
	}

	/** The contacts entry of user following contact, or null. */
	static JSONObject contact(Store store, String userId, String contactId) throws Exception {
		JSONArray contacts = store.data().getJSONArray("contacts");
		for (int i = 0; contacts != null && i < contacts.size(); i++) {
			JSONObject entry = contacts.getJSONObject(i);
			if (userId.equals(entry.getString("userID")) && contactId.equals(entry.getString("contactID"))) {
				return entry;
			}
		}
		return null;
	}

	/** 3 for the user's own profile, 2 when the user follows the other, else 1. */
	static int likeState(Store store, JSONObject user, JSONObject other) throws Exception {
		String userId = user.getString("userID");
		String otherId = other.getString("userID");
		return userId.equals(otherId) ? 3 : contact(store, userId, otherId) != null ? 2 : 1;
	}

	/**
	 * token, infoUserID -> AwesomeUserInfor {userName, gender, headIconUrl, userThemeUrl, isLike (1
	 * not followed, 2 followed, 3 oneself), status (0 account disabled, else 1), newsFeed,
	 * companyName, organName, jobName}; "{}" for an unknown user.
	 */
	static Reply userInfo(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject other = store.find("users", "userID", request.param("infoUserID"));
		if (other == null) {
			return Reply.json("{}");
		}
		JSONObject profile = profile(store, other.getString("userID"));
		JSONObject company = store.find("companies", "companyID", other.getString("companyID"));
		JSONObject reply = new JSONObject(true);
		reply.put("userName", other.getString("name"));
		reply.put("gender", other.getIntValue("gender"));
		reply.put("headIconUrl", fileUrl(other.getString("avatar")));
		reply.put("userThemeUrl", fileUrl(profile.getString("theme")));
		reply.put("isLike", likeState(store, user, other));
		reply.put("status", other.getBooleanValue("disabled") ? 0 : 1);
		reply.put("newsFeed", profile.getString("newsFeed"));
		reply.put("companyName", company == null ? null : company.getString("name"));
		reply.put("organName", profile.getString("department"));
		reply.put("jobName", profile.getString("position"));
		return Reply.json(reply);
	}

	/**
	 * token, infoUserID (the user shown), studyObjectID (the viewer's id) -> UserCenter {userName,
	 * gender, headIconUrl, userThemeURL, newsFeed, orgInfo, totalIntegral, totalRanking, isLike,
	 * collectionList (the user's favourites), shareList (the points the user wrote, newest first)};
	 * "{}" for an unknown user.
	 */
	static Reply userCenter(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject other = store.find("users", "userID", request.param("infoUserID"));
		if (other == null) {
			return Reply.json("{}");
		}
		JSONObject viewer = store.find("users", "userID", request.param("studyObjectID"));
		JSONObject profile = profile(store, other.getString("userID"));
		JSONObject company = store.find("companies", "companyID", other.getString("companyID"));
		List<JSONObject> written = new ArrayList<JSONObject>();
		JSONArray points = store.data().getJSONArray("knowledgePoints");
		for (int i = 0; points != null && i < points.size(); i++) {
			if (other.getString("userID").equals(points.getJSONObject(i).getString("authorID"))) {
				written.add(points.getJSONObject(i));
			}
		}
		written.sort((a, b) -> b.getString("releaseTime").compareTo(a.getString("releaseTime")));
		JSONArray shares = new JSONArray();
		for (JSONObject point : written) {
			shares.add(KnowledgeApi.listItem(store, user, point));
		}
		JSONObject reply = new JSONObject(true);
		reply.put("userName", other.getString("name"));
		reply.put("gender", other.getIntValue("gender"));
		reply.put("headIconUrl", fileUrl(other.getString("avatar")));
		reply.put("userThemeURL", fileUrl(profile.getString("theme")));
		reply.put("newsFeed", profile.getString("newsFeed"));
		reply.put("orgInfo", company == null ? null : company.getString("name"));
		reply.put("totalIntegral", score(store, other.getString("userID")));
		reply.put("totalRanking", ranking(store, other));
		reply.put("isLike", likeState(store, viewer == null ? user : viewer, other));
		reply.put("collectionList", pointsOf(store, other, "kpFavorites"));
		reply.put("shareList", shares);
		return Reply.json(reply);
	}

	/** token, focusUserID -> 1: the user now follows the other (kept in "contacts"); 0 for an unknown user or oneself. */
	static Reply follow(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject other = store.find("users", "userID", request.param("focusUserID"));
		if (other == null || other.getString("userID").equals(user.getString("userID"))) {
			return Reply.text(0);
		}
		if (contact(store, user.getString("userID"), other.getString("userID")) == null) {
			JSONArray contacts = store.data().getJSONArray("contacts");
			if (contacts == null) {
				contacts = new JSONArray();
				store.data().put("contacts", contacts);
			}
			JSONObject entry = new JSONObject(true);
			entry.put("userID", user.getIntValue("userID"));
			entry.put("contactID", other.getIntValue("userID"));
			entry.put("updateTime", now());
			contacts.add(entry);
			store.save();
		}
		return Reply.text(1);
	}

	/** token, removeUserID -> 1: the user no longer follows the other; 0 when not following. */
	static Reply unfollow(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject entry = contact(store, user.getString("userID"), String.valueOf(request.param("removeUserID")));
		if (entry == null) {
			return Reply.text(0);
		}
		store.data().getJSONArray("contacts").remove(entry);
		store.save();
		return Reply.text(1);
	}

	/**
	 * token, pageNumber, adapterSize -> one page of the points written by the users the user
	 * follows ("contacts"), newest first, as KnowledgeFocus {kpID, title, summary, thumbIcon,
	 * kpIcon, publishTime, isRead (2 once read), fromFocus (the writer's name)}; "{}" past the end.
	 */
	static Reply followedPoints(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		List<JSONObject> followed = new ArrayList<JSONObject>();
		JSONArray points = store.data().getJSONArray("knowledgePoints");
		for (int i = 0; points != null && i < points.size(); i++) {
			JSONObject point = points.getJSONObject(i);
			if (contact(store, user.getString("userID"), String.valueOf(point.getString("authorID"))) != null) {
				followed.add(point);
			}
		}
		followed.sort((a, b) -> b.getString("releaseTime").compareTo(a.getString("releaseTime")));
		JSONArray reads = KnowledgeApi.userList(store, "kpReads", user.getString("userID"));
		int pageNumber = intParam(request, "pageNumber", 1);
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, (pageNumber - 1) * FOCUS_PAGE); i < followed.size() && i < pageNumber * FOCUS_PAGE; i++) {
			JSONObject point = followed.get(i);
			JSONObject author = store.find("users", "userID", point.getString("authorID"));
			JSONObject item = new JSONObject(true);
			item.put("kpID", point.getIntValue("kpID"));
			item.put("title", point.getString("title"));
			item.put("summary", point.getString("summary"));
			item.put("thumbIcon", point.getString("thumbIcon"));
			item.put("kpIcon", point.getString("iconURL"));
			item.put("publishTime", point.getString("releaseTime"));
			item.put("isRead", reads.contains(point.getIntValue("kpID")) ? 2 : 0);
			item.put("fromFocus", author == null ? null : author.getString("name"));
			page.add(item);
		}
		return Reply.json(page.isEmpty() ? "{}" : page);
	}
}
