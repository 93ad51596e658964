// Stand-in for the app's HTTP backend: circles (group chats), the organisation directory and the colleague search.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Circles are kept in "circles" {circleID, circleName, circleIcon, circleInfo, adminID, createTime,
 * members: [userID...]}; each is the MUC room &lt;circleID&gt;@conference.&lt;xmpp domain&gt; on the XMPP server.
 * The directory is the organisations of "orgs" (by orgParentId) and their members, each user's
 * organisation and post being profiles[userID].orgID / position. Every call takes the token of a
 * logged-in account; an unknown token is answered "-2".
 */
final class CircleApi {

	/** Hits per page of the colleague search. */
	private static final int PAGE = 20;

	private CircleApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/getOrgAndUnderUserInfo.mob", CircleApi::orgInfo);
		routes.add("/BagServer/searchUser.mob", CircleApi::searchUsers);
		routes.add("/BagServer/getCircleList.mob", CircleApi::circles);
	}

	/**
	 * token -> the circles of "circles" the caller is a member of, as ChatGroup {circleID,
	 * circleName, circleIcon, circleInfo, adminID, adminName, createTime, memNumber}; "[]" for none.
	 */
	static Reply circles(Request request, Store store) throws Exception {
		JSONObject user = ImApi.user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray list = new JSONArray();
		JSONArray circles = store.data().getJSONArray("circles");
		for (int i = 0; circles != null && i < circles.size(); i++) {
			JSONObject circle = circles.getJSONObject(i);
			JSONArray members = circle.getJSONArray("members");
			if (!members.contains(user.getIntValue("userID"))) {
				continue;
			}
			JSONObject admin = store.find("users", "userID", circle.getString("adminID"));
			JSONObject item = new JSONObject(true);
			item.put("circleID", circle.getIntValue("circleID"));
			item.put("circleName", circle.getString("circleName"));
			item.put("circleIcon", PersonalApi.fileUrl(circle.getString("circleIcon")));
			item.put("circleInfo", circle.getString("circleInfo"));
			item.put("adminID", circle.getLongValue("adminID"));
			item.put("adminName", admin == null ? null : admin.getString("name"));
			item.put("createTime", circle.getString("createTime"));
			item.put("memNumber", members.size());
			list.add(item);
		}
		return Reply.json(list.isEmpty() ? "[]" : list);
	}

	/**
	 * token[, orgID] -> OrgInfoBean {memberCount (all members under the organisation), orgList: its
	 * direct sub-organisations as OrgBean {orgID, orgName, iconUrl, userNumber, memberCount},
	 * userList: its direct members as OrgUser}; without orgID, the root organisation of the caller's
	 * company. "-1" for an organisation of another company.
	 */
	static Reply orgInfo(Request request, Store store) throws Exception {
		JSONObject user = ImApi.user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String company = user.getString("companyID");
		JSONObject org = null;
		JSONArray orgs = store.data().getJSONArray("orgs");
		for (int i = 0; i < orgs.size(); i++) {
			JSONObject o = orgs.getJSONObject(i);
			String id = request.param("orgID");
			if (company.equals(o.getString("companyID"))
					&& (id == null ? o.getIntValue("orgParentId") == 0 : id.equals(o.getString("orgID")))) {
				org = o;
			}
		}
		if (org == null) {
			return Reply.text(-1);
		}
		JSONArray orgList = new JSONArray();
		for (int i = 0; i < orgs.size(); i++) {
			JSONObject o = orgs.getJSONObject(i);
			if (o.getIntValue("orgParentId") == org.getIntValue("orgID")) {
				int count = memberCount(store, o.getIntValue("orgID"));
				JSONObject item = new JSONObject(true);
				item.put("orgID", o.getString("orgID"));
				item.put("orgName", o.getString("orgName"));
				item.put("iconUrl", PersonalApi.fileUrl(o.getString("iconUrl")));
				item.put("userNumber", count);
				item.put("memberCount", count);
				orgList.add(item);
			}
		}
		JSONArray userList = new JSONArray();
		JSONArray users = store.data().getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			JSONObject member = users.getJSONObject(i);
			if (PersonalApi.orgOf(store, member.getString("userID")) == org.getIntValue("orgID")) {
				userList.add(orgUser(member, store));
			}
		}
		JSONObject reply = new JSONObject(true);
		reply.put("memberCount", memberCount(store, org.getIntValue("orgID")));
		reply.put("orgList", orgList);
		reply.put("userList", userList);
		return Reply.json(reply);
	}

	/**
	 * token, keyWord, pageIndex (from 1) -> the colleagues of the caller's company whose name holds
	 * the keyword, one page of OrgUser; "[]" past the last.
	 */
	static Reply searchUsers(Request request, Store store) throws Exception {
		JSONObject user = ImApi.user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String keyword = request.param("keyWord", "");
		int skip = (PersonalApi.intParam(request, "pageIndex", 1) - 1) * PAGE;
		JSONArray page = new JSONArray();
		JSONArray users = store.data().getJSONArray("users");
		for (int i = 0; i < users.size() && page.size() < PAGE; i++) {
			JSONObject found = users.getJSONObject(i);
			if (user.getString("companyID").equals(found.getString("companyID"))
					&& found.getString("name").contains(keyword) && skip-- <= 0) {
				page.add(orgUser(found, store));
			}
		}
		return Reply.json(page.isEmpty() ? "[]" : page);
	}

	/** Members of the organisation and of all those under it. */
	private static int memberCount(Store store, int org) throws Exception {
		int count = 0;
		JSONArray users = store.data().getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			int own = PersonalApi.orgOf(store, users.getJSONObject(i).getString("userID"));
			if (own != -1 && PersonalApi.within(store, own, org)) {
				count++;
			}
		}
		return count;
	}

	/** A user as the app's OrgUser {userID, userName, headUrl, orgName, postName}. */
	private static JSONObject orgUser(JSONObject user, Store store) throws Exception {
		JSONObject profile = store.section("profiles").getJSONObject(user.getString("userID"));
		JSONObject item = new JSONObject(true);
		item.put("userID", user.getString("userID"));
		item.put("userName", user.getString("name"));
		item.put("headUrl", PersonalApi.fileUrl(user.getString("avatar")));
		item.put("orgName", profile == null ? null : profile.getString("department"));
		item.put("postName", profile == null ? null : profile.getString("position"));
		return item;
	}
}
