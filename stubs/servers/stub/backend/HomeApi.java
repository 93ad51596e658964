// Stand-in for the app's HTTP backend: the main screen (cards, honour info, target groups, announcements).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The main screen's data, under these keys: "appComponents" (the cards: acid, compoCode,
 * compoName, icon, compoUrl, template), "componentGrants" (company id -> the acids its users may
 * see), "componentSubscriptions" (user id -> the acids on the user's main screen, in order),
 * "cardContents" (compoCode -> the entries a card shows), "studyObjects" (target groups of a
 * company), "postStatus" (user id -> 1 when the user's main screen has the review tab),
 * "microNotices" (announcements of a company) and "microNoticeReads" (user id -> ids read).
 * Points come from "userScores" (user id -> points) and the levels from "integralLevels"
 * (levelName, iconLevel, rangeLevel "a-b" or "n以上") when the data holds them.
 * A token that belongs to no account gets "-2" (session expired), as the app expects.
 */
final class HomeApi {

	private HomeApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/getAuthAppComponent.mob", HomeApi::grantedCards);
		routes.add("/BagServer/getAppComponetnList.mob", HomeApi::subscribedCards);
		routes.add("/BagServer/subscribeOrNot.mob", HomeApi::subscribe);
		routes.add("/BagServer/app/asyn/getCommonDataOfSubscriptionForDisplayingOnMainActivity.mob",
				HomeApi::cardContent);
		routes.add("/BagServer/userHonorInfo.mob", HomeApi::honorInfo);
		routes.add("/BagServer/getStudyObjectList.mob", HomeApi::studyObjects);
		routes.add("/BagServer/getPostStatus.mob", HomeApi::postStatus);
		routes.add("/BagServer/getMicroNoticeList.mob", HomeApi::microNotices);
		routes.add("/BagServer/readNoticeDetail.mob", HomeApi::readMicroNotice);
	}

	/** token -> {"ret":0,"data":[the cards granted to the user's company]}. */
	static Reply grantedCards(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray granted = store.section("componentGrants").getJSONArray(user.getString("companyID"));
		JSONArray data = new JSONArray();
		for (int i = 0; granted != null && i < granted.size(); i++) {
			JSONObject card = store.find("appComponents", "acid", granted.get(i));
			if (card != null) {
				data.add(card);
			}
		}
		return ok(data);
	}

	/** token -> {"ret":0,"data":{"subscribe":[the user's subscribed cards, in order]}}. */
	static Reply subscribedCards(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray subscribed = store.section("componentSubscriptions").getJSONArray(user.getString("userID"));
		JSONArray cards = new JSONArray();
		for (int i = 0; subscribed != null && i < subscribed.size(); i++) {
			JSONObject card = store.find("appComponents", "acid", subscribed.get(i));
			if (card != null) {
				cards.add(card);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("subscribe", cards);
		return ok(data);
	}

	/**
	 * token, flag "subscribe"|"unsubscribe", acid -> {"ret":0} once the user's list holds (or no
	 * longer holds) the card; ret 1 for a card not granted to the user's company or another flag.
	 */
	static Reply subscribe(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String flag = request.param("flag");
		int acid = Integer.parseInt(request.param("acid", "0"));
		JSONArray granted = store.section("componentGrants").getJSONArray(user.getString("companyID"));
		JSONObject reply = new JSONObject(true);
		if (granted == null || !granted.contains(acid)
				|| !("subscribe".equals(flag) || "unsubscribe".equals(flag))) {
			reply.put("ret", 1);
			return Reply.json(reply);
		}
		JSONObject subscriptions = store.section("componentSubscriptions");
		JSONArray list = subscriptions.getJSONArray(user.getString("userID"));
		if (list == null) {
			list = new JSONArray();
			subscriptions.put(user.getString("userID"), list);
		}
		list.remove(Integer.valueOf(acid));
		if ("subscribe".equals(flag)) {
			list.add(acid);
		}
		store.save();
		reply.put("ret", 0);
		return Reply.json(reply);
	}

	/** token, compoCode -> {"ret":0,"data":[the card's entries]}; an unknown code has none. */
	static Reply cardContent(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONArray entries = store.section("cardContents").getJSONArray(request.param("compoCode", ""));
		return ok(entries == null ? new JSONArray() : entries);
	}

	/**
	 * token -> HonorInformation: the account's name, gender and portrait, its points, its level
	 * (the level whose range holds the points), its place among the company's users of that level
	 * (curLevelNum of levelTotalNum) and in the whole company (totalRanking), and the number of
	 * announcements it has not read (noticeNum).
	 */
	static Reply honorInfo(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		double points = points(store, user);
		JSONObject level = level(store, points);
		int inLevel = 0, aheadInLevel = 0, ahead = 0;
		JSONArray users = store.data().getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			JSONObject other = users.getJSONObject(i);
			if (!user.getString("companyID").equals(other.getString("companyID"))) {
				continue;
			}
			double otherPoints = points(store, other);
			if (otherPoints > points) {
				ahead++;
			}
			if (level(store, otherPoints) == level) {
				inLevel++;
				if (otherPoints > points) {
					aheadInLevel++;
				}
			}
		}
		JSONObject info = new JSONObject(true);
		info.put("userID", user.getIntValue("userID"));
		info.put("userName", user.getString("name"));
		info.put("gender", user.getIntValue("gender"));
		String avatar = user.getString("avatar");
		info.put("headIconUrl", avatar == null || avatar.isEmpty() ? "" : FileApi.url(avatar));
		info.put("totalIntegral", points);
		info.put("totalRanking", ahead + 1);
		info.put("levelName", level == null ? "" : level.getString("levelName"));
		info.put("levelIcon", level == null ? "" : level.getString("iconLevel"));
		info.put("curLevelNum", aheadInLevel + 1);
		info.put("levelTotalNum", inLevel);
		info.put("noticeNum", unreadNotices(store, user));
		return Reply.json(info);
	}

	/** token -> the bare array of the company's target groups (Role: id, nodeName, designation, iconURL). */
	static Reply studyObjects(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray all = store.data().getJSONArray("studyObjects");
		JSONArray roles = new JSONArray();
		for (int i = 0; all != null && i < all.size(); i++) {
			if (user.getString("companyID").equals(all.getJSONObject(i).getString("companyID"))) {
				roles.add(all.getJSONObject(i));
			}
		}
		return Reply.json(roles);
	}

	/** token -> "1" when the user's main screen shows the review tab, else "0". */
	static Reply postStatus(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		return Reply.text(store.section("postStatus").getIntValue(user.getString("userID")) == 1 ? 1 : 0);
	}

	/**
	 * token -> {"today":[...],"before":[...]}: the company's announcements, newest first, split by
	 * whether createDate ("yyyy-MM-dd HH:mm:ss") falls on today; hasRead is 1 for those the user
	 * has read.
	 */
	static Reply microNotices(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray read = store.section("microNoticeReads").getJSONArray(user.getString("userID"));
		String today = LocalDate.now(ZoneId.systemDefault()).toString();
		JSONArray todayList = new JSONArray();
		JSONArray beforeList = new JSONArray();
		JSONArray all = store.data().getJSONArray("microNotices");
		for (int i = 0; all != null && i < all.size(); i++) {
			JSONObject notice = all.getJSONObject(i);
			if (!user.getString("companyID").equals(notice.getString("companyID"))) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("id", notice.getIntValue("id"));
			item.put("title", notice.getString("title"));
			item.put("content", notice.getString("content"));
			item.put("createDate", notice.getString("createDate"));
			item.put("hasRead", read != null && read.contains(notice.getIntValue("id")) ? 1 : 0);
			item.put("statu", 0);
			(notice.getString("createDate").startsWith(today) ? todayList : beforeList).add(item);
		}
		todayList.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
		beforeList.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
		JSONObject reply = new JSONObject(true);
		reply.put("today", todayList);
		reply.put("before", beforeList);
		return Reply.json(reply);
	}

	/** token, noticeID -> "1" once the announcement counts as read by the user; "0" for no such announcement. */
	static Reply readMicroNotice(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject notice = store.find("microNotices", "id", request.param("noticeID"));
		if (notice == null || !user.getString("companyID").equals(notice.getString("companyID"))) {
			return Reply.text(0);
		}
		JSONObject reads = store.section("microNoticeReads");
		JSONArray read = reads.getJSONArray(user.getString("userID"));
		if (read == null) {
			read = new JSONArray();
			reads.put(user.getString("userID"), read);
		}
		if (!read.contains(notice.getIntValue("id"))) {
			read.add(notice.getIntValue("id"));
			store.save();
		}
		return Reply.text(1);
	}

	/** The account whose token the request carries, or null. */
	static JSONObject user(Request request, Store store) throws Exception {
		String token = request.param("token");
		return token == null || token.isEmpty() ? null : store.find("users", "token", token);
	}

	private static Reply ok(Object data) {
		JSONObject reply = new JSONObject(true);
		reply.put("ret", 0);
		reply.put("data", data);
		return Reply.json(reply);
	}

	private static double points(Store store, JSONObject user) throws Exception {
		return store.section("userScores").getDoubleValue(user.getString("userID"));
	}

	/** The level whose rangeLevel ("a-b", or "n以上" for n and more) holds the points, or null. */
	private static JSONObject level(Store store, double points) throws Exception {
		JSONArray levels = store.data().getJSONArray("integralLevels");
		for (int i = 0; levels != null && i < levels.size(); i++) {
			String range = levels.getJSONObject(i).getString("rangeLevel");
			String[] bounds = range == null ? new String[0] : range.replaceAll("[^0-9-]", "").split("-");
			if (bounds.length == 0 || bounds[0].isEmpty()) {
				continue;
			}
			double low = Double.parseDouble(bounds[0]);
			double high = bounds.length > 1 && !bounds[1].isEmpty() ? Double.parseDouble(bounds[1]) : Double.MAX_VALUE;
			if (points >= low && points <= high) {
				return levels.getJSONObject(i);
			}
		}
		return null;
	}

	private static int unreadNotices(Store store, JSONObject user) throws Exception {
		JSONArray read = store.section("microNoticeReads").getJSONArray(user.getString("userID"));
		JSONArray all = store.data().getJSONArray("microNotices");
		int unread = 0;
		for (int i = 0; all != null && i < all.size(); i++) {
			JSONObject notice = all.getJSONObject(i);
			if (user.getString("companyID").equals(notice.getString("companyID"))
					&& (read == null || !read.contains(notice.getIntValue("id")))) {
				unread++;
			}
		}
		return unread;
	}
}
