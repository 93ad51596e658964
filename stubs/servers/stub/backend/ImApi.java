// Stand-in for the app's HTTP backend: the instant-messaging side (names and portraits of chat users, contacts).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Contacts are kept in "contacts": one entry per follow, {userID, contactID, updateTime}; a
 * contact is shown as the BaseUser the app parses, with its jid on the XMPP server's domain.
 * Every call takes the token of a logged-in account; an unknown token is answered "-2".
 */
final class ImApi {

	private ImApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/getUserNameAndHeadIconByID.mob", ImApi::nameAndIcon);
		routes.add("/BagServer/getContactList.mob", ImApi::contacts);
	}

	/** token, chatUserID -> ImBaseUser {userName, headIcon}; "[]" for an unknown user. */
	static Reply nameAndIcon(Request request, Store store) throws Exception {
		if (user(request, store) == null) {
			return Reply.text(-2);
		}
		JSONObject chatUser = store.find("users", "userID", request.param("chatUserID"));
		if (chatUser == null) {
			return Reply.json("[]");
		}
		JSONObject reply = new JSONObject(true);
		reply.put("userName", chatUser.getString("name"));
		reply.put("headIcon", avatar(chatUser));
		return Reply.json(reply);
	}

	/**
	 * token[, lastTime] -> the caller's contacts as BaseUser {userID, userName, headIconUrl, jid,
	 * gender, orgInfo, updateTime}, only those changed after lastTime when it is given; "[]" when
	 * there are none.
	 */
	static Reply contacts(Request request, Store store) throws Exception {
		JSONObject user = user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		String lastTime = request.param("lastTime", null);
		JSONArray list = new JSONArray();
		JSONArray contacts = store.data().getJSONArray("contacts");
		for (int i = 0; contacts != null && i < contacts.size(); i++) {
			JSONObject entry = contacts.getJSONObject(i);
			if (!user.getString("userID").equals(entry.getString("userID"))
					|| lastTime != null && entry.getString("updateTime").compareTo(lastTime) <= 0) {
				continue;
			}
			JSONObject contact = store.find("users", "userID", entry.getString("contactID"));
			if (contact != null) {
				list.add(baseUser(contact, entry.getString("updateTime"), store));
			}
		}
		return Reply.json(list.isEmpty() ? "[]" : list);
	}

	/** A user as the app's BaseUser. */
	static JSONObject baseUser(JSONObject user, String updateTime, Store store) throws Exception {
		JSONObject company = store.find("companies", "companyID", user.getString("companyID"));
		JSONObject item = new JSONObject(true);
		item.put("userID", user.getIntValue("userID"));
		item.put("userName", user.getString("name"));
		item.put("headIconUrl", avatar(user));
		item.put("jid", user.getString("userID") + "@" + store.section("xmpp").getString("domain"));
		item.put("gender", user.getIntValue("gender"));
		item.put("orgInfo", company == null ? null : company.getString("name"));
		item.put("updateTime", updateTime);
		return item;
	}

	/** The account that holds the request's token, or null. */
	static JSONObject user(Request request, Store store) throws Exception {
		String token = request.param("token");
		return token == null || token.isEmpty() ? null : store.find("users", "token", token);
	}

	private static String avatar(JSONObject user) {
		String avatar = user.getString("avatar");
		return avatar == null || avatar.isEmpty() ? null : FileApi.url(avatar);
	}
}
