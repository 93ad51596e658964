// Stand-in for the app's HTTP backend: contacts' side (a chat peer's profile as the chat shows it).
package stub.backend;

import com.alibaba.fastjson.JSONObject;

/**
 * A chat user's profile from "users" (name, gender) and "profiles" (newsFeed). Every call takes
 * the token of a logged-in account; an unknown token is answered "-2".
 */
final class ContactsApi {

	private ContactsApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/getUserInfoByChat.mob", ContactsApi::userInfo);
	}

	/** token, chatUserID -> {userName, gender (1/2), newsFeed}; "{}" for an unknown user. */
	static Reply userInfo(Request request, Store store) throws Exception {
		if (ImApi.user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONObject chatUser = store.find("users", "userID", request.param("chatUserID"));
		if (chatUser == null) {
			return Reply.json("{}");
		}
		JSONObject profile = store.section("profiles").getJSONObject(chatUser.getString("userID"));
		JSONObject reply = new JSONObject(true);
		reply.put("userName", chatUser.getString("name"));
		reply.put("gender", chatUser.getIntValue("gender"));
		reply.put("newsFeed", profile == null ? null : profile.getString("newsFeed"));
		return Reply.json(reply);
	}
}
