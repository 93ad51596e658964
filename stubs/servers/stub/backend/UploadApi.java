// Stand-in for the app's HTTP backend: creating and sharing knowledge points (title check, keyword split, create, update, my uploads, re-edit details, delete).
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stub.upload.UploadServer;

/**
 * The points users share ("sharedKps": kpID, userID, title, category, content, fileURL, status,
 * isDel, createTime, mapID, nodeName, keyWords, the case fields...) and the words the keyword
 * split knows ("keywordDictionary"). Categories as the upload list sends them: 1 micro-course,
 * 2 micro-example, 3 improvement case, 4 role-model case, 5 Q&amp;A, 6 encyclopedia. Status: 1 in
 * audit, 2 converting, 3 rejected, 4 conversion error, 5 approved, 6 waiting for its files (it
 * becomes 1 once the upload stand-in holds all the bytes of every file named in fileURL). A token no
 * account holds gets "-2" (session expired).
 */
final class UploadApi {

	/** Rows per page of the upload history. */
	static final int PAGE_SIZE = 10;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** Category names, by category. */
	static final String[] NAMES = { null, "微课", "微例", "改善案例", "标杆案例", "百问", "百科" };
	/** kpCategory of the re-edit details, by category. */
	static final int[] KP_CATEGORY = { 0, 2, 3, 31, 32, 4, 5 };

	private UploadApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/duplicateTitleTestForKnowledge.mob", UploadApi::titleCheck);
		routes.add("/BagServer/splitKeyWords.mob", UploadApi::splitKeywords);
		routes.add("/BagServer/shareKnowledgeMoreParam.mob", UploadApi::create);
		routes.add("/BagServer/updateKnowledgeMoreParam.mob", UploadApi::update);
		routes.add("/BagServer/getKgListByUpload.mob", UploadApi::history);
		routes.add("/BagServer/getKPByUpdate.mob", UploadApi::details);
		routes.add("/BagServer/delKPbyID.mob", UploadApi::delete);
	}

	/** token, title -> {"ret":1,"data":1} when a shared point already has this title, else data 0. */
	static Reply titleCheck(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONObject reply = new JSONObject(true);
		reply.put("ret", 1);
		reply.put("data", store.find("sharedKps", "title", trim(request.param("title"))) != null ? 1 : 0);
		return Reply.json(reply);
	}

	/**
	 * token, content -> SpliteKeywordBean {"ret":1,"data":"k1;k2"}: the dictionary's words found in
	 * the content, in the order they first appear there.
	 */
	static Reply splitKeywords(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		final String content = request.param("content", "");
		JSONArray dictionary = store.data().getJSONArray("keywordDictionary");
		java.util.List<String> found = new java.util.ArrayList<String>();
		for (int i = 0; dictionary != null && i < dictionary.size(); i++) {
			if (content.contains(dictionary.getString(i))) {
				found.add(dictionary.getString(i));
			}
		}
		found.sort((a, b) -> content.indexOf(a) - content.indexOf(b));
		JSONObject reply = new JSONObject(true);
		reply.put("ret", 1);
		reply.put("data", String.join(";", found));
		return Reply.json(reply);
	}

	/**
	 * token, title, flag (1 micro-course, 2 micro-example, 3 role-model case, 4 Q&amp;A,
	 * 5 encyclopedia, "improveKP"), content, fileURL (';'-joined names), mapID, keyWords and the
	 * case fields -> UploadBean {kpID, ip, port}: the new point, and the upload stand-in that takes
	 * its files. kpID -1 for an empty title or an unknown flag.
	 */
	static Reply create(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		int category = category(request.param("flag"));
		String title = trim(request.param("title"));
		if (category == 0 || title == null || title.isEmpty()) {
			return uploadBean(-1);
		}
		JSONArray kps = store.data().getJSONArray("sharedKps");
		if (kps == null) {
			kps = new JSONArray();
			store.data().put("sharedKps", kps);
		}
		int kpID = 1;
		for (int i = 0; i < kps.size(); i++) {
			kpID = Math.max(kpID, kps.getJSONObject(i).getIntValue("kpID") + 1);
		}
		JSONObject kp = new JSONObject(true);
		kp.put("kpID", kpID);
		kp.put("userID", user.getIntValue("userID"));
		kp.put("category", category);
		kp.put("isDel", 1);
		kp.put("createTime", LocalDateTime.now().format(TIME));
		fill(kp, request, store);
		kp.put("status", 6);
		kps.add(kp);
		store.save();
		return uploadBean(kpID);
	}

	/**
	 * token, kpID, sourceType (1: fileURL names new files to upload) and the fields of create ->
	 * UploadBean of the point; kpID -1 when the account has no such point. The point goes back to
	 * audit, or waits for its files when sourceType is 1.
	 */
	static Reply update(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject kp = own(store, user, request.param("kpID"));
		if (kp == null) {
			return uploadBean(-1);
		}
		fill(kp, request, store);
		kp.put("status", "1".equals(request.param("sourceType")) ? 6 : 1);
		store.save();
		return uploadBean(kp.getIntValue("kpID"));
	}

	/** token, pageNumber -> the account's points, newest first, as KpUploadListBean rows ([] past the end). */
	static Reply history(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray kps = store.data().getJSONArray("sharedKps");
		java.util.List<JSONObject> mine = new java.util.ArrayList<JSONObject>();
		boolean changed = false;
		for (int i = 0; kps != null && i < kps.size(); i++) {
			JSONObject kp = kps.getJSONObject(i);
			if (kp.getIntValue("userID") == user.getIntValue("userID")) {
				changed |= checkFiles(kp);
				mine.add(kp);
			}
		}
		if (changed) {
			store.save();
		}
		mine.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
		int page = Math.max(1, Integer.parseInt(request.param("pageNumber", "1")));
		JSONArray reply = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
			JSONObject kp = mine.get(i);
			JSONObject row = new JSONObject(true);
			row.put("kpID", kp.getIntValue("kpID"));
			row.put("title", kp.getString("title"));
			row.put("summary", kp.getString("content"));
			row.put("nodeName", kp.getString("nodeName"));
			row.put("categoryName", NAMES[kp.getIntValue("category")]);
			row.put("categoryID", kp.getIntValue("category"));
			row.put("iconURL", kp.getString("iconURL"));
			row.put("status", kp.getIntValue("status"));
			row.put("createTime", kp.getString("createTime"));
			row.put("isDel", kp.getIntValue("isDel"));
			reply.add(row);
		}
		return Reply.json(reply);
	}

	/**
	 * token, kpID -> KnowledgeBean of one of the account's points for re-editing; {"ret":0} when
	 * it has none with that id.
	 */
	static Reply details(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject kp = own(store, user, request.param("kpID"));
		JSONObject reply = new JSONObject(true);
		if (kp == null) {
			reply.put("ret", 0);
			return Reply.json(reply);
		}
		int category = kp.getIntValue("category");
		reply.put("ret", 1);
		reply.put("kpId", kp.getIntValue("kpID"));
		reply.put("kpTitle", kp.getString("title"));
		reply.put("content", kp.getString("content"));
		reply.put("kpCategory", KP_CATEGORY[category]);
		reply.put("iconUrl", kp.getString("iconURL"));
		String files = kp.getString("fileURL");
		if (category == 1 && files != null && !files.isEmpty()) {
			reply.put("videoUrl", FileApi.url("uploads/" + files.split(";")[0]));
		}
		reply.put("mapId", kp.getIntValue("mapID"));
		reply.put("mapName", kp.getString("nodeName"));
		reply.put("keyWords", kp.getString("keyWords"));
		reply.put("isReplace", kp.getIntValue("isReplace"));
		JSONObject replaced = store.find("users", "userID", kp.getString("replaceUserId"));
		reply.put("replaceUserId", kp.getIntValue("replaceUserId"));
		reply.put("replaceUserName", replaced == null ? null : replaced.getString("name"));
		JSONObject example = store.find("users", "userID", kp.getString("exampleID"));
		reply.put("exampleId", kp.getIntValue("exampleID"));
		reply.put("exampleName", example == null ? null : example.getString("name"));
		reply.put("exampleScore", kp.getIntValue("exampleScore"));
		for (String key : new String[] { "contentAgo", "contentAfter", "imgAgo", "imgAfter", "problem", "answer" }) {
			reply.put(key, kp.getString(key));
		}
		reply.put("imgJson", kp.get("imgJson"));
		return Reply.json(reply);
	}

	/**
	 * kpID, sign, token -> "1" deleted, "2" the point may not be deleted (isDel 0), "-1" the
	 * account has no such point.
	 */
	static Reply delete(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONObject kp = own(store, user, request.param("kpID"));
		if (kp == null) {
			return Reply.text(-1);
		}
		if (kp.getIntValue("isDel") != 1) {
			return Reply.text(2);
		}
		store.data().getJSONArray("sharedKps").remove(kp);
		store.save();
		return Reply.text(1);
	}

	/** Copies the request's point fields onto the stored point (absent ones stay as they were). */
	private static void fill(JSONObject kp, Request request, Store store) throws Exception {
		for (String key : new String[] { "title", "content", "fileURL", "keyWords", "contentAgo", "contentAfter",
				"imgAgo", "imgAfter", "problem", "answer", "iconURL", "body" }) {
			if (request.param(key) != null) {
				kp.put(key, key.equals("title") ? trim(request.param(key)) : request.param(key));
			}
		}
		for (String key : new String[] { "caseType", "mapID", "exampleID", "exampleScore", "isReplace", "replaceUserId" }) {
			if (request.param(key) != null) {
				kp.put(key, Integer.parseInt(request.param(key)));
			}
		}
		if (request.param("imgJson") != null) {
			kp.put("imgJson", JSON.parse(request.param("imgJson")));
		}
		if (request.param("mapID") != null) {
			JSONObject node = store.find("knowledgeNodes", "id", request.param("mapID"));
			kp.put("nodeName", node == null ? kp.getString("nodeName") : node.getString("nodeName"));
		}
	}

	/** A point waiting for its files goes to audit once the upload stand-in holds all of them, whole. */
	private static boolean checkFiles(JSONObject kp) {
		if (kp.getIntValue("status") != 6) {
			return false;
		}
		String files = kp.getString("fileURL");
		if (files != null) {
			for (String name : files.split(";")) {
				if (!name.isEmpty() && !UploadServer.complete(name)) {
					return false;
				}
			}
		}
		kp.put("status", 1);
		return true;
	}

	private static Reply uploadBean(int kpID) {
		JSONObject reply = new JSONObject(true);
		reply.put("kpID", kpID);
		reply.put("ip", BackendServer.ip());
		reply.put("port", UploadServer.PORT);
		return Reply.json(reply);
	}

	/** The category of a create/update flag, 0 for none. */
	private static int category(String flag) {
		if ("improveKP".equals(flag)) {
			return 3;
		}
		switch (flag == null ? "" : flag) {
		case "1":
			return 1;
		case "2":
			return 2;
		case "3":
			return 4;
		case "4":
			return 5;
		case "5":
			return 6;
		default:
			return 0;
		}
	}

	private static JSONObject own(Store store, JSONObject user, String kpID) throws Exception {
		JSONObject kp = store.find("sharedKps", "kpID", kpID);
		return kp != null && kp.getIntValue("userID") == user.getIntValue("userID") ? kp : null;
	}

	private static JSONObject user(Request request, Store store) throws Exception {
		String token = request.param("token");
		return token == null || token.isEmpty() ? null : store.find("users", "token", token);
	}

	private static String trim(String value) {
		return value == null ? null : value.trim();
	}
}
