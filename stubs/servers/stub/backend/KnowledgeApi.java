// Stand-in for the app's HTTP backend: reading knowledge points (feed, detail, favourites, plans,
// votes, points for exams, comments, the WeChat share link).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The points ("knowledgePoints": kpID, nodeID, title, summary, content, category, authorID,
 * releaseTime, flower (in the carousel), readCount, flowers, eggs, related ids, exam fields...),
 * their comments ("kpComments"), each user's favourites and read points ("kpFavorites",
 * "kpReads" by user id), the votes ("kpVotes"), the study plans ("studyPlans"), the users'
 * points ("userScores" by user id, "scoreRules" by type), the points paid for exams
 * ("examPayments"), the viewing quota ("kpViewLimits": how many points a user may open) and the
 * share link ("wechatShare"). Every request carries the token of a logged-in user; an unknown
 * token gets "-2", which the app answers by logging in again.
 */
final class KnowledgeApi {

	/** Points on one page of the feed (the carousel's points are never in the list). */
	static final int PAGE = 3;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private KnowledgeApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/getKPListWithFlower.mob", KnowledgeApi::feed);
		routes.add("/BagServer/kpListNoFlower.mob", KnowledgeApi::more);
		routes.add("/BagServer/isRefreshKp.mob", KnowledgeApi::changedSince);
		routes.add("/BagServer/kpDetail4New.mob", KnowledgeApi::detail);
		routes.add("/BagServer/getKnowledgeDetailByID.mob", KnowledgeApi::content);
		routes.add("/BagServer/getDetailForAllKPInfo.mob", KnowledgeApi::allInfo);
		routes.add("/BagServer/getRelateKPList.mob", KnowledgeApi::related);
		routes.add("/BagServer/collectKnowledge.mob", KnowledgeApi::collect);
		routes.add("/BagServer/deleteMyCollected.mob", KnowledgeApi::uncollect);
		routes.add("/BagServer/addStudyPlan.mob", KnowledgeApi::addPlan);
		routes.add("/BagServer/commonKnowledge.mob", KnowledgeApi::vote);
		routes.add("/BagServer/addIntegralSystem.mob", KnowledgeApi::addScore);
		routes.add("/BagServer/addScore4Exam.mob", KnowledgeApi::payExam);
		routes.add("/BagServer/getPostList.mob", KnowledgeApi::comments);
		routes.add("/BagServer/posts.mob", KnowledgeApi::post);
		routes.add("/BagServer/getMyPostList.mob", KnowledgeApi::myComments);
		routes.add("/BagServer/getWeChatShareLink.wc", KnowledgeApi::shareLink);
	}

	/**
	 * token, pageNumber, order (1 newest, 2 most read), nodeID (-1 = all) -> {flowerList, kpList,
	 * kpNumTotal}; "{}" when the node has no points at all.
	 */
	static Reply feed(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		int node = intParam(request, "nodeID", -1);
		JSONArray flowers = new JSONArray();
		List<JSONObject> rest = new ArrayList<JSONObject>();
		for (JSONObject point : points(store, node)) {
			if (point.getBooleanValue("flower")) {
				JSONObject flower = new JSONObject(true);
				flower.put("kpID", point.getIntValue("kpID"));
				flower.put("title", point.getString("title"));
				flower.put("iconURL", point.getString("iconURL"));
				flowers.add(flower);
			} else {
				rest.add(point);
			}
		}
		if (flowers.isEmpty() && rest.isEmpty()) {
			return Reply.json("{}");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("flowerList", flowers);
		reply.put("kpList", page(store, user, rest, intParam(request, "order", 1), intParam(request, "pageNumber", 1)));
		reply.put("kpNumTotal", rest.size());
		return Reply.json(reply);
	}

	/** token, pageNumber, order, nodeID, flowerIDS (ids left out) -> a page of points, "[]" past the end. */
	static Reply more(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		Set<String> skip = new HashSet<String>();
		for (String id : request.param("flowerIDS", "").split(",")) {
			skip.add(id.trim());
		}
		List<JSONObject> rest = new ArrayList<JSONObject>();
		for (JSONObject point : points(store, intParam(request, "nodeID", -1))) {
			if (!skip.contains(point.getString("kpID"))) {
				rest.add(point);
			}
		}
		return Reply.json(page(store, user, rest, intParam(request, "order", 1), intParam(request, "pageNumber", 1)));
	}

	/** token, nodeID, cacheTime ("yyyy-MM-dd HH:mm:ss") -> 1 when a point of the node is newer, else 0. */
	static Reply changedSince(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		LocalDateTime cached = LocalDateTime.parse(request.param("cacheTime"), TIME);
		for (JSONObject point : points(store, intParam(request, "nodeID", -1))) {
			if (LocalDateTime.parse(point.getString("releaseTime"), TIME).isAfter(cached)) {
				return Reply.text(1);
			}
		}
		return Reply.text(0);
	}

	/** The fields of a point's kpData that the detail and the download replies share. */
	static JSONObject kpData(Store store, JSONObject point) throws IOException {
		JSONObject author = store.find("users", "userID", point.getString("authorID"));
		JSONObject data = new JSONObject(true);
		data.put("title", point.getString("title"));
		data.put("summary", point.getString("summary"));
		data.put("content", point.getString("content"));
		data.put("category", point.getString("category"));
		data.put("nodeName", point.getString("nodeName"));
		data.put("rTime", point.getString("releaseTime"));
		data.put("iconUrl", point.getString("iconURL"));
		data.put("authorID", point.getInteger("authorID"));
		data.put("authorName", author == null ? null : author.getString("name"));
		data.put("flowers", point.getIntValue("flowers"));
		data.put("eggs", point.getIntValue("eggs"));
		data.put("hasComment", point.getIntValue("hasComment"));
		data.put("problem", point.getString("problem"));
		data.put("answer", point.getString("answer"));
		data.put("videoSour", point.getString("videoSour"));
		return data;
	}

	/**
	 * token, kpID -> KpDetailResult: ret 0 for an unknown point; topView "true" with a tip when the
	 * user has opened as many other points as kpViewLimits allows; else ret 1 with the point, its
	 * related points, comments, the users who liked it and the exam payments. Opening counts as a
	 * read (readCount and the user's read list).
	 */
	static Reply detail(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		JSONObject reply = new JSONObject(true);
		if (point == null) {
			reply.put("ret", 0);
			return Reply.json(reply);
		}
		String userId = user.getString("userID");
		JSONArray reads = userList(store, "kpReads", userId);
		Integer limit = store.section("kpViewLimits").getInteger(userId);
		reply.put("ret", 1);
		if (limit != null && !reads.contains(point.getIntValue("kpID")) && reads.size() >= limit) {
			reply.put("topView", "true");
			reply.put("topTip", "您查看知识点的个数已满" + limit + "个~");
			return Reply.json(reply);
		}
		countRead(store, reads, point);

		JSONObject data = kpData(store, point);
		JSONObject author = store.find("users", "userID", point.getString("authorID"));
		data.put("headUrl", author == null || author.getString("avatar") == null ? null : FileApi.url(author.getString("avatar")));
		data.put("isCollected", isCollected(store, user, point));
		JSONArray payments = new JSONArray();
		if (point.getInteger("examID") != null) {
			data.put("examID", point.getInteger("examID"));
			data.put("examName", point.getString("examName"));
			data.put("examScore", point.getInteger("examScore"));
			for (Object o : store.data().getJSONArray("examPayments")) {
				JSONObject paid = (JSONObject) o;
				if (paid.getIntValue("examID") == point.getIntValue("examID")) {
					JSONObject payer = store.find("users", "userID", paid.getString("userID"));
					JSONObject item = new JSONObject(true);
					item.put("userID", paid.getString("userID"));
					item.put("userName", payer == null ? null : payer.getString("name"));
					item.put("score", paid.getInteger("score"));
					item.put("addTime", paid.getString("addTime"));
					payments.add(item);
				}
			}
			data.put("esCount", payments.size());
		}
		reply.put("topView", "false");
		reply.put("kpData", data);
		reply.put("rList", relatedOf(store, user, point));
		reply.put("ptList", commentsOf(store, point.getIntValue("kpID")));
		JSONArray likers = new JSONArray();
		for (Object o : store.data().getJSONArray("kpVotes")) {
			JSONObject vote = (JSONObject) o;
			if (vote.getIntValue("kpID") == point.getIntValue("kpID") && vote.getIntValue("flag") == 1) {
				JSONObject liker = store.find("users", "userID", vote.getString("userID"));
				JSONObject item = new JSONObject(true);
				item.put("userID", vote.getString("userID"));
				item.put("userName", liker == null ? null : liker.getString("name"));
				likers.add(item);
			}
		}
		reply.put("pList", likers);
		reply.put("heList", payments);
		return Reply.json(reply);
	}

	/**
	 * token, kpID -> the point as KnowledgePoint with its content and isCollected; "{}" when
	 * unknown. Opening counts as a read.
	 */
	static Reply allInfo(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		if (point == null) {
			return Reply.json("{}");
		}
		countRead(store, userList(store, "kpReads", user.getString("userID")), point);
		JSONObject reply = listItem(store, user, point);
		reply.put("content", point.getString("content"));
		reply.put("isCollected", isCollected(store, user, point));
		return Reply.json(reply);
	}

	/** token, kpID, studyObjectID -> the point's related points as list items; "[]" when none. */
	static Reply related(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		return Reply.json(point == null ? new JSONArray() : relatedOf(store, user, point));
	}

	/** token, kpID, readFlag -> KnowledgeContent {content, problem, answer, flowers, eggs, isCollected...}; "{}" when unknown. */
	static Reply content(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		if (point == null) {
			return Reply.json("{}");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("kp_id", point.getIntValue("kpID"));
		reply.put("content", point.getString("content"));
		reply.put("problem", point.getString("problem"));
		reply.put("answer", point.getString("answer"));
		reply.put("flowers", point.getIntValue("flowers"));
		reply.put("eggs", point.getIntValue("eggs"));
		reply.put("hasComment", point.getIntValue("hasComment"));
		reply.put("postNum", commentsOf(store, point.getIntValue("kpID")).size());
		reply.put("isCollected", isCollected(store, user, point));
		reply.put("videoURL", point.getString("videoURL"));
		return Reply.json(reply);
	}

	/**
	 * token, kpID -> the point joins the user's favourites. With isCollected (the detail screen's
	 * request) the reply is {"saveOK": 0 added, 1 already there}; without it, from the HTML5
	 * detail (bag.example) {"saveOK": 1, or -1 for an unknown point}, from the engine (app.example)
	 * a bare 1 or -1.
	 */
	static Reply collect(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		boolean detailForm = request.param("isCollected") != null;
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		if (point == null) {
			return detailForm || webDetail(request) ? Reply.json(saveOk(-1)) : Reply.text(-1);
		}
		JSONArray favourites = userList(store, "kpFavorites", user.getString("userID"));
		boolean had = favourites.contains(point.getIntValue("kpID"));
		if (!had) {
			favourites.add(point.getIntValue("kpID"));
			store.save();
		}
		if (detailForm) {
			return Reply.json(saveOk(had ? 1 : 0));
		}
		return webDetail(request) ? Reply.json(saveOk(1)) : Reply.text(1);
	}

	/**
	 * token, kpIDS (comma separated) -> those points leave the user's favourites: {"saveOK":2}
	 * with isCollected (the detail screen), else a bare 1.
	 */
	static Reply uncollect(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray favourites = userList(store, "kpFavorites", user.getString("userID"));
		for (String id : request.param("kpIDS", "").split(",")) {
			if (!id.trim().isEmpty()) {
				favourites.remove(Integer.valueOf(id.trim()));
			}
		}
		store.save();
		return request.param("isCollected") != null ? Reply.json(saveOk(2)) : Reply.text(1);
	}

	/** token, kpID, title, planTime ("yyyy-MM-dd HH:mm") -> 1, the plan stored; -1 for an unknown point or a bad time. */
	static Reply addPlan(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		String time = request.param("planTime");
		if (point == null || time == null || !time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
			return Reply.text(-1);
		}
		JSONObject plan = new JSONObject(true);
		plan.put("userID", user.getIntValue("userID"));
		plan.put("kpID", point.getIntValue("kpID"));
		plan.put("title", request.param("title"));
		plan.put("planTime", time);
		store.data().getJSONArray("studyPlans").add(plan);
		store.save();
		return Reply.text(1);
	}

	/**
	 * token, kpID, flag (1 like, 2 dislike) -> -1 unknown point or flag, -3 the user's own point,
	 * -5 already liked, -6 already disliked, else 1 with the vote stored and counted.
	 */
	static Reply vote(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		int flag = intParam(request, "flag", 0);
		if (point == null || (flag != 1 && flag != 2)) {
			return Reply.text(-1);
		}
		if (point.getIntValue("authorID") == user.getIntValue("userID")) {
			return Reply.text(-3);
		}
		JSONArray votes = store.data().getJSONArray("kpVotes");
		for (Object o : votes) {
			JSONObject vote = (JSONObject) o;
			if (vote.getIntValue("kpID") == point.getIntValue("kpID") && vote.getIntValue("userID") == user.getIntValue("userID")) {
				return Reply.text(vote.getIntValue("flag") == 1 ? -5 : -6);
			}
		}
		JSONObject vote = new JSONObject(true);
		vote.put("userID", user.getIntValue("userID"));
		vote.put("kpID", point.getIntValue("kpID"));
		vote.put("flag", flag);
		votes.add(vote);
		String count = flag == 1 ? "flowers" : "eggs";
		point.put(count, point.getIntValue(count) + 1);
		store.save();
		return Reply.text(1);
	}

	/**
	 * token, type, userID (the user who earns; the caller when absent) -> {"result":1,"addValue":n}
	 * with n from scoreRules added to the user's points; result 0 for an unknown type or user.
	 */
	static Reply addScore(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String earner = request.param("userID", user.getString("userID"));
		Integer value = store.section("scoreRules").getInteger(request.param("type", ""));
		JSONObject reply = new JSONObject(true);
		if (value == null || store.find("users", "userID", earner) == null) {
			reply.put("result", 0);
			return Reply.json(reply);
		}
		JSONObject scores = store.section("userScores");
		scores.put(earner, scores.getIntValue(earner) + value);
		store.save();
		reply.put("result", 1);
		reply.put("addValue", value);
		return Reply.json(reply);
	}

	/**
	 * token, examID, score, kpID -> {"ret":2} when the user has paid for this exam already,
	 * {"ret":-1} for an unknown exam, a score other than the exam's or too few points, else
	 * {"ret":1}: the points are taken from the user and the payment stored.
	 */
	static Reply payExam(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		String userId = user.getString("userID");
		JSONObject reply = new JSONObject(true);
		JSONArray payments = store.data().getJSONArray("examPayments");
		for (Object o : payments) {
			JSONObject paid = (JSONObject) o;
			if (paid.getString("examID").equals(request.param("examID")) && paid.getString("userID").equals(userId)) {
				reply.put("ret", 2);
				return Reply.json(reply);
			}
		}
		JSONObject scores = store.section("userScores");
		int score = intParam(request, "score", -1);
		if (point == null || point.getInteger("examID") == null
				|| !point.getString("examID").equals(request.param("examID"))
				|| point.getIntValue("examScore") != score || scores.getIntValue(userId) < score) {
			reply.put("ret", -1);
			return Reply.json(reply);
		}
		scores.put(userId, scores.getIntValue(userId) - score);
		JSONObject paid = new JSONObject(true);
		paid.put("examID", point.getIntValue("examID"));
		paid.put("kpID", point.getIntValue("kpID"));
		paid.put("userID", userId);
		paid.put("score", score);
		paid.put("addTime", LocalDateTime.now().format(TIME));
		payments.add(paid);
		store.save();
		reply.put("ret", 1);
		return Reply.json(reply);
	}

	/** token, kpID, pageNumber -> a page (10) of the point's comments, newest first; "[]" past the end. */
	static Reply comments(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		return Reply.json(slice(commentsOf(store, intParam(request, "kpID", -1)), intParam(request, "pageNumber", 1), 10));
	}

	/** token, kpID, content -> 1 with the comment stored, -1 for an unknown point or empty text. */
	static Reply post(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject point = store.find("knowledgePoints", "kpID", request.param("kpID"));
		String text = request.param("content");
		if (point == null || text == null || text.trim().isEmpty()) {
			return Reply.text(-1);
		}
		JSONArray all = store.data().getJSONArray("kpComments");
		int id = 0;
		for (Object o : all) {
			id = Math.max(id, ((JSONObject) o).getIntValue("id"));
		}
		JSONObject comment = new JSONObject(true);
		comment.put("id", id + 1);
		comment.put("kpID", point.getIntValue("kpID"));
		comment.put("userID", user.getIntValue("userID"));
		comment.put("commentTime", LocalDateTime.now().format(TIME));
		comment.put("commentContent", text);
		all.add(comment);
		store.save();
		return Reply.text(1);
	}

	/** token, pageNumber -> a page (10) of the user's comments with their point's title and icon. */
	static Reply myComments(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("kpComments")) {
			JSONObject comment = (JSONObject) o;
			if (comment.getIntValue("userID") == user.getIntValue("userID")) {
				JSONObject point = store.find("knowledgePoints", "kpID", comment.getString("kpID"));
				JSONObject item = new JSONObject(true);
				item.put("id", comment.getIntValue("id"));
				item.put("kpID", comment.getIntValue("kpID"));
				item.put("title", point == null ? null : point.getString("title"));
				item.put("iconUrl", point == null ? null : point.getString("iconURL"));
				item.put("commentTime", comment.getString("commentTime"));
				item.put("commentContent", comment.getString("commentContent"));
				mine.add(item);
			}
		}
		mine.sort(Comparator.comparing((JSONObject c) -> c.getString("commentTime")).reversed());
		return Reply.json(slice(mine, intParam(request, "pageNumber", 1), 10));
	}

	/**
	 * The share link of wechatShare. Asked on server.example (KpDetailActivity, WebKpDetailActivity)
	 * it is the bare link with "$" where the app puts the point's id; on app.example
	 * (KnowledgeDetailActivity) it is {"link": ...} ending where the app appends the id.
	 */
	static Reply shareLink(Request request, Store store) throws Exception {
		JSONObject share = store.section("wechatShare");
		if (request.host != null && request.host.startsWith("app.example")) {
			JSONObject reply = new JSONObject(true);
			reply.put("link", share.getString("appendLink"));
			return Reply.json(reply);
		}
		return Reply.text(share.getString("link"));
	}

	// ---- helpers

	/** A favourite from the HTML5 detail: its requests go to bag.example, the engine's to app.example. */
	private static boolean webDetail(Request request) {
		return request.host != null && request.host.startsWith("bag.example");
	}

	static JSONObject user(Request request, Store store) throws Exception {
		String token = request.param("token");
		return token == null || token.isEmpty() ? null : store.find("users", "token", token);
	}

	private static int intParam(Request request, String name, int def) {
		try {
			return Integer.parseInt(request.param(name, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static JSONObject saveOk(int value) {
		JSONObject reply = new JSONObject(true);
		reply.put("saveOK", value);
		return reply;
	}

	/** data[section][userId] as an array, created empty if absent. */
	static JSONArray userList(Store store, String section, String userId) throws Exception {
		JSONObject byUser = store.section(section);
		JSONArray list = byUser.getJSONArray(userId);
		if (list == null) {
			list = new JSONArray();
			byUser.put(userId, list);
		}
		return list;
	}

	/** 1 when the point is among the user's favourites ("kpFavorites"), else 0. */
	static int isCollected(Store store, JSONObject user, JSONObject point) throws Exception {
		return userList(store, "kpFavorites", user.getString("userID")).contains(point.getIntValue("kpID")) ? 1 : 0;
	}

	/** A read of the point: its readCount and the user's read list. */
	private static void countRead(Store store, JSONArray reads, JSONObject point) throws Exception {
		if (!reads.contains(point.getIntValue("kpID"))) {
			reads.add(point.getIntValue("kpID"));
		}
		point.put("readCount", point.getIntValue("readCount") + 1);
		store.save();
	}

	/** The point's related points ("related" ids) as list items for the user. */
	private static JSONArray relatedOf(Store store, JSONObject user, JSONObject point) throws Exception {
		JSONArray related = new JSONArray();
		JSONArray ids = point.getJSONArray("related");
		for (int i = 0; ids != null && i < ids.size(); i++) {
			JSONObject other = store.find("knowledgePoints", "kpID", ids.get(i));
			if (other != null) {
				related.add(listItem(store, user, other));
			}
		}
		return related;
	}

	/** The points of a node (all for -1). */
	private static List<JSONObject> points(Store store, int node) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("knowledgePoints")) {
			JSONObject point = (JSONObject) o;
			if (node == -1 || point.getIntValue("nodeID") == node) {
				result.add(point);
			}
		}
		return result;
	}

	/** One page of points in the order asked (1 newest, 2 most read), as list items for the user. */
	private static JSONArray page(Store store, JSONObject user, List<JSONObject> points, int order, int page)
			throws Exception {
		List<JSONObject> sorted = new ArrayList<JSONObject>(points);
		if (order == 2) {
			sorted.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("readCount")).reversed());
		} else {
			sorted.sort(Comparator.comparing((JSONObject p) -> p.getString("releaseTime")).reversed());
		}
		JSONArray items = new JSONArray();
		for (Object o : slice(sorted, page, PAGE)) {
			items.add(listItem(store, user, (JSONObject) o));
		}
		return items;
	}

	private static JSONArray slice(List<JSONObject> all, int page, int size) {
		JSONArray result = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
			result.add(all.get(i));
		}
		return result;
	}

	/** A point as the lists show it (KnowledgePoint); isRead 2 once the user has opened it. */
	static JSONObject listItem(Store store, JSONObject user, JSONObject point) throws Exception {
		JSONObject item = new JSONObject(true);
		item.put("kpID", point.getIntValue("kpID"));
		item.put("title", point.getString("title"));
		item.put("summary", point.getString("summary"));
		item.put("catagoryName", point.getString("category"));
		item.put("nodeID", point.getInteger("nodeID"));
		item.put("nodeName", point.getString("nodeName"));
		item.put("releaseTime", point.getString("releaseTime"));
		item.put("iconURL", point.getString("iconURL"));
		item.put("thumbIcon", point.getString("thumbIcon"));
		item.put("readCount", point.getIntValue("readCount"));
		item.put("flowers", point.getIntValue("flowers"));
		item.put("eggs", point.getIntValue("eggs"));
		item.put("isRead", userList(store, "kpReads", user.getString("userID")).contains(point.getIntValue("kpID")) ? 2 : 0);
		return item;
	}

	/** The point's comments, newest first, with each writer's name and portrait. */
	private static List<JSONObject> commentsOf(Store store, int kpId) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("kpComments")) {
			JSONObject comment = (JSONObject) o;
			if (comment.getIntValue("kpID") == kpId) {
				JSONObject writer = store.find("users", "userID", comment.getString("userID"));
				JSONObject item = new JSONObject(true);
				item.put("id", comment.getIntValue("id"));
				item.put("userID", comment.getIntValue("userID"));
				item.put("userName", writer == null ? null : writer.getString("name"));
				item.put("headUrl", writer == null || writer.getString("avatar") == null ? null : FileApi.url(writer.getString("avatar")));
				item.put("commentTime", comment.getString("commentTime"));
				item.put("commentContent", comment.getString("commentContent"));
				result.add(item);
			}
		}
		result.sort(Comparator.comparing((JSONObject c) -> c.getString("commentTime")).reversed());
		return result;
	}
}
