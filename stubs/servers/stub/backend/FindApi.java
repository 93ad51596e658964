// Stand-in for the app's HTTP backend: finding knowledge (hot words and search, subjects, the
// review feed, the role-model rankings, the knowledge map and its infinite levels, the points' categories).
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Hot words ("hotWords"), subjects ("subjects": subjectId, subjectTitle, subjectIcon,
 * subjectIntro, kpIDS, viewCount, updateTime, companyID) and who follows them ("subjectFollows"
 * by user id), the knowledge map ("knowledgeNodes": id, nodeName, parentID, iconUrl; the top
 * nodes, parentID 0, are the target groups' libraries, whose id is the studyObjectID) and the
 * users' study and share points ("rankScores" by user id: study, share, level). Points and
 * comments are the readers' "knowledgePoints" and "kpComments". An unknown token gets "-2",
 * which the app answers by logging in again.
 */
final class FindApi {

	static final int HOT_WORD_PAGE = 5;
	static final int PAGE = 10;

	private FindApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/getHotWordList.mob", FindApi::hotWords);
		routes.add("/BagServer/searchKnowledgeByHotWord.mob", FindApi::search);
		routes.add("/BagServer/getSubjectList.mob", FindApi::subjects);
		routes.add("/BagServer/getSubjectDetail.mob", FindApi::subjectDetail);
		routes.add("/BagServer/getSubjectByTwoDimensionCode.mob", FindApi::scannedSubject);
		routes.add("/BagServer/keepSubject.mob", FindApi::followSubject);
		routes.add("/BagServer/getPostListByCID.mob", FindApi::reviews);
		routes.add("/BagServer/totalExampleWithMe.mob", (request, store) -> ranking(request, store, "total"));
		routes.add("/BagServer/studyExample.mob", (request, store) -> ranking(request, store, "study"));
		routes.add("/BagServer/shareExample.mob", (request, store) -> ranking(request, store, "share"));
		routes.add("/BagServer/getNodeList.mob", FindApi::topNodes);
		routes.add("/BagServer/getNextNodeList.mob", FindApi::nextNodes);
		routes.add("/BagServer/getMapAndKP.mob", FindApi::mapAndPoints);
		routes.add("/BagServer/getCategoryList.mob", FindApi::categories);
	}

	/** token, pageNumber -> one page of hot words as [{"hotWord":...}], [] past the last page. */
	static Reply hotWords(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONArray words = store.data().getJSONArray("hotWords");
		int page = intParam(request, "pageNumber", 1);
		JSONArray reply = new JSONArray();
		for (int i = Math.max(0, (page - 1) * HOT_WORD_PAGE); i < words.size() && i < page * HOT_WORD_PAGE; i++) {
			JSONObject word = new JSONObject(true);
			word.put("hotWord", words.getString(i));
			reply.add(word);
		}
		return Reply.json(reply);
	}

	/**
	 * token, adapterSize, paramSearch = {hotWord, pageNumber, studyObjectID} -> {"list": the points
	 * whose title or summary holds the word (within the target group's map when studyObjectID is
	 * set), "relatedSum": how many in all}.
	 */
	static Reply search(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONObject param = JSON.parseObject(request.param("paramSearch", "{}"));
		String word = param.getString("hotWord") == null ? "" : param.getString("hotWord").trim();
		int page = param.getIntValue("pageNumber") < 1 ? 1 : param.getIntValue("pageNumber");
		int group = param.getIntValue("studyObjectID");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("knowledgePoints")) {
			JSONObject point = (JSONObject) o;
			if (!word.isEmpty() && (contains(point.getString("title"), word) || contains(point.getString("summary"), word))
					&& (group <= 0 || group == libraryOf(store, point.getIntValue("nodeID")))) {
				found.add(point);
			}
		}
		JSONObject reply = new JSONObject(true);
		reply.put("hotWord", word);
		reply.put("relatedSum", found.size());
		reply.put("list", items(slice(found, page, PAGE)));
		return Reply.json(reply);
	}

	/** token -> the subjects the user follows ("我的专题"), newest first. */
	static Reply subjects(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray followed = follows(store, user);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("subjects")) {
			JSONObject subject = (JSONObject) o;
			if (followed.contains(subject.getIntValue("subjectId"))) {
				list.add(subject);
			}
		}
		list.sort(Comparator.comparingLong((JSONObject s) -> s.getLongValue("updateTime")).reversed());
		JSONArray reply = new JSONArray();
		for (JSONObject subject : list) {
			reply.add(subjectItem(store, user, subject, false));
		}
		return Reply.json(reply);
	}

	/** token, subjectID, kpIDS -> the subject with the points kpIDS names; counts a view. */
	static Reply subjectDetail(Request request, Store store) throws Exception {
		return openSubject(request, store, request.param("kpIDS"));
	}

	/** token, subjectID (from a QR code) -> the subject with all its points; counts a view. */
	static Reply scannedSubject(Request request, Store store) throws Exception {
		return openSubject(request, store, null);
	}

	/** token, subjectID -> 1 now followed, 2 followed already, -1 no such subject. */
	static Reply followSubject(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject subject = store.find("subjects", "subjectId", request.param("subjectID"));
		if (subject == null) {
			return Reply.text(-1);
		}
		JSONArray followed = follows(store, user);
		if (followed.contains(subject.getIntValue("subjectId"))) {
			return Reply.text(2);
		}
		followed.add(subject.getIntValue("subjectId"));
		store.save();
		return Reply.text(1);
	}

	/**
	 * token, pageNumber, adapterSize -> one page of the comments written in the user's company,
	 * newest first, each with its writer and its point; "{}" past the last page.
	 */
	static Reply reviews(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("kpComments")) {
			JSONObject comment = (JSONObject) o;
			JSONObject writer = store.find("users", "userID", comment.getString("userID"));
			JSONObject point = store.find("knowledgePoints", "kpID", comment.getString("kpID"));
			if (writer != null && point != null && user.getString("companyID").equals(writer.getString("companyID"))) {
				JSONObject item = new JSONObject(true);
				item.put("kpID", point.getIntValue("kpID"));
				item.put("title", point.getString("title"));
				item.put("kpIcon", point.getString("iconURL"));
				item.put("thumbIcon", point.getString("thumbIcon"));
				item.put("userID", writer.getIntValue("userID"));
				item.put("userName", writer.getString("name"));
				item.put("headIcon", writer.getString("avatar") == null ? null : FileApi.url(writer.getString("avatar")));
				item.put("commentTime", comment.getString("commentTime"));
				item.put("commentContent", comment.getString("commentContent"));
				list.add(item);
			}
		}
		list.sort(Comparator.comparing((JSONObject c) -> c.getString("commentTime")).reversed());
		JSONArray page = slice(list, intParam(request, "pageNumber", 1), PAGE);
		return page.isEmpty() ? Reply.json("{}") : Reply.json(page);
	}

	/**
	 * token, pageNumber -> {"list": one page of the user's company ranked by the points of the kind
	 * (total = study + share), "me": the user's own entry}; no "list" past the last page.
	 */
	static Reply ranking(Request request, Store store, String kind) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		List<JSONObject> ranked = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("users")) {
			JSONObject other = (JSONObject) o;
			if (user.getString("companyID").equals(other.getString("companyID")) && other.getBooleanValue("activated")
					&& !other.getBooleanValue("disabled")) {
				ranked.add(rankEntry(store, other, kind));
			}
		}
		ranked.sort(Comparator.comparingDouble((JSONObject e) -> e.getDoubleValue("integral")).reversed()
				.thenComparingInt(e -> e.getIntValue("userID")));
		JSONObject me = null;
		for (int i = 0; i < ranked.size(); i++) {
			ranked.get(i).put("rank", i + 1);
			if (ranked.get(i).getIntValue("userID") == user.getIntValue("userID")) {
				me = ranked.get(i);
			}
		}
		JSONObject reply = new JSONObject(true);
		JSONArray page = slice(ranked, intParam(request, "pageNumber", 1), PAGE);
		if (!page.isEmpty()) {
			reply.put("list", page);
		}
		reply.put("me", me);
		return Reply.json(reply);
	}

	/**
	 * token, studyObjectID -> the first level of the target group's library as a bare array
	 * (MaterialMain's drawer); without a target group (-1) the libraries themselves.
	 */
	static Reply topNodes(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		return Reply.json(branches(store, Math.max(0, intParam(request, "studyObjectID", -1))));
	}

	/**
	 * token, nodeID -> {"list": the node's children}; token, studyObjectID without nodeID ->
	 * {"list": the first level of the target group's library} (the map picker's first level).
	 */
	static Reply nextNodes(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONObject reply = new JSONObject(true);
		int parent = request.param("nodeID") != null ? intParam(request, "nodeID", 0) : intParam(request, "studyObjectID", -1);
		reply.put("list", branches(store, Math.max(0, parent)));
		return Reply.json(reply);
	}

	/**
	 * token, nodeID, categoryID (0 all), pageNumber -> {"mapList": the node's children, "kpList":
	 * one page of the node's points of that category}; the list is empty past the last page.
	 */
	static Reply mapAndPoints(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		int node = intParam(request, "nodeID", 0);
		int category = intParam(request, "categoryID", 0);
		List<JSONObject> points = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("knowledgePoints")) {
			JSONObject point = (JSONObject) o;
			if (point.getIntValue("nodeID") == node && (category == 0 || category == categoryId(point))) {
				points.add(point);
			}
		}
		points.sort(Comparator.comparing((JSONObject p) -> p.getString("releaseTime")).reversed());
		JSONObject reply = new JSONObject(true);
		reply.put("mapList", branches(store, node));
		reply.put("kpList", items(slice(points, intParam(request, "pageNumber", 1), PAGE)));
		return Reply.json(reply);
	}

	/** token -> the categories the points are numbered by, as Category reads them (id, categoryName). */
	static Reply categories(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONArray reply = new JSONArray();
		for (String name : CATEGORIES) {
			JSONObject category = new JSONObject(true);
			category.put("id", CATEGORIES.indexOf(name) + 1);
			category.put("categoryName", name);
			reply.add(category);
		}
		return Reply.json(reply);
	}

	// ---- helpers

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

	private static boolean contains(String text, String word) {
		return text != null && text.toLowerCase().contains(word.toLowerCase());
	}

	private static JSONArray slice(List<JSONObject> all, int page, int size) {
		JSONArray result = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
			result.add(all.get(i));
		}
		return result;
	}

	/** The categories as the app numbers them (KnowledgePoint.categoryId). */
	private static final List<String> CATEGORIES = Arrays.asList("微课", "微例", "百科", "百问", "标杆案例");

	private static int categoryId(JSONObject point) {
		return CATEGORIES.indexOf(point.getString("category")) + 1;
	}

	/** Points as the lists show them (KnowledgePoint). */
	private static JSONArray items(JSONArray points) {
		JSONArray items = new JSONArray();
		for (Object o : points) {
			JSONObject point = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("kpID", point.getIntValue("kpID"));
			item.put("title", point.getString("title"));
			item.put("summary", point.getString("summary"));
			item.put("catagoryName", point.getString("category"));
			item.put("categoryId", String.valueOf(categoryId(point)));
			item.put("nodeID", point.getInteger("nodeID"));
			item.put("nodeName", point.getString("nodeName"));
			item.put("releaseTime", point.getString("releaseTime"));
			item.put("study_datetime", point.getString("releaseTime"));
			item.put("iconURL", point.getString("iconURL"));
			item.put("thumbIcon", point.getString("thumbIcon"));
			item.put("readCount", point.getIntValue("readCount"));
			items.add(item);
		}
		return items;
	}

	/** The library (top node, whose id is its target group's) a node belongs to. */
	private static int libraryOf(Store store, int nodeId) throws Exception {
		JSONObject node = store.find("knowledgeNodes", "id", nodeId);
		while (node != null && node.getIntValue("parentID") != 0) {
			node = store.find("knowledgeNodes", "id", node.getIntValue("parentID"));
		}
		return node == null ? -1 : node.getIntValue("id");
	}

	/** The children of a node (0: the libraries) as Branch objects. */
	private static JSONArray branches(Store store, int parent) throws Exception {
		JSONArray nodes = store.data().getJSONArray("knowledgeNodes");
		JSONArray result = new JSONArray();
		for (Object o : nodes) {
			JSONObject node = (JSONObject) o;
			if (node.getIntValue("parentID") == parent) {
				boolean hasChildren = store.find("knowledgeNodes", "parentID", node.getIntValue("id")) != null;
				JSONObject branch = new JSONObject(true);
				branch.put("id", node.getIntValue("id"));
				branch.put("nodeID", node.getIntValue("id"));
				branch.put("nodeName", node.getString("nodeName"));
				branch.put("parentNodeId", parent);
				branch.put("iconUrl", node.getString("iconUrl"));
				branch.put("iconURL", node.getString("iconUrl"));
				branch.put("hasSubNode", hasChildren ? 1 : 0);
				result.add(branch);
			}
		}
		return result;
	}

	private static JSONArray follows(Store store, JSONObject user) throws Exception {
		JSONObject byUser = store.section("subjectFollows");
		JSONArray list = byUser.getJSONArray(user.getString("userID"));
		if (list == null) {
			list = new JSONArray();
			byUser.put(user.getString("userID"), list);
		}
		return list;
	}

	private static int followers(Store store, int subjectId) throws Exception {
		int count = 0;
		for (Object list : store.section("subjectFollows").values()) {
			if (((JSONArray) list).contains(subjectId)) {
				count++;
			}
		}
		return count;
	}

	/** A subject as Subject parses it; with its points and intro for a detail. */
	private static JSONObject subjectItem(Store store, JSONObject user, JSONObject subject, boolean detail)
			throws Exception {
		JSONObject item = new JSONObject(true);
		item.put("subjectId", subject.getIntValue("subjectId"));
		item.put("subjectTitle", subject.getString("subjectTitle"));
		item.put("subjectIcon", subject.getString("subjectIcon"));
		item.put("kpIDS", subject.getString("kpIDS"));
		item.put("hasCollected", follows(store, user).contains(subject.getIntValue("subjectId")) ? 1 : 0);
		item.put("viewCount", subject.getIntValue("viewCount"));
		item.put("focusCount", followers(store, subject.getIntValue("subjectId")));
		item.put("updateTime", subject.getLongValue("updateTime"));
		item.put("courseCount", subject.getString("kpIDS").split(",").length);
		if (detail) {
			item.put("subjectIntro", subject.getString("subjectIntro"));
		}
		return item;
	}

	/** The subject with the points kpIds names (null: all of its own), or {} when there is none. */
	private static Reply openSubject(Request request, Store store, String kpIds) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject subject = store.find("subjects", "subjectId", request.param("subjectID"));
		if (subject == null) {
			return Reply.json("{}");
		}
		subject.put("viewCount", subject.getIntValue("viewCount") + 1);
		store.save();
		List<JSONObject> points = new ArrayList<JSONObject>();
		for (String id : (kpIds != null ? kpIds : subject.getString("kpIDS")).split(",")) {
			JSONObject point = store.find("knowledgePoints", "kpID", id.trim());
			if (point != null) {
				points.add(point);
			}
		}
		JSONObject reply = subjectItem(store, user, subject, true);
		JSONArray all = new JSONArray();
		all.addAll(points);
		reply.put("kpList", items(all));
		return Reply.json(reply);
	}

	/** A user's ranking entry (AwesomeBean) for one kind of points. */
	private static JSONObject rankEntry(Store store, JSONObject user, String kind) throws Exception {
		JSONObject scores = store.section("rankScores").getJSONObject(user.getString("userID"));
		double study = scores == null ? 0 : scores.getDoubleValue("study");
		double share = scores == null ? 0 : scores.getDoubleValue("share");
		JSONObject company = store.find("companies", "companyID", user.getString("companyID"));
		JSONObject entry = new JSONObject(true);
		entry.put("userID", user.getIntValue("userID"));
		entry.put("userName", user.getString("name"));
		entry.put("gender", user.getIntValue("gender"));
		entry.put("headIconURL", user.getString("avatar") == null ? null : FileApi.url(user.getString("avatar")));
		entry.put("userLevel", scores == null ? null : scores.getString("level"));
		entry.put("orgInfo", company == null ? null : company.getString("name"));
		entry.put("totalIntegral", study + share);
		entry.put("integral", "study".equals(kind) ? study : "share".equals(kind) ? share : study + share);
		return entry;
	}
}
