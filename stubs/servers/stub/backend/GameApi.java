// Stand-in for the app's HTTP backend: the daily picture-word game and the shake for a knowledge point.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The day's games ("dailyGames": gameID, iconURL, answer, obstructWord; the same set every day),
 * the games each user played today ("gamePlays" by user id: {date, games}) and the last point each
 * user shook ("shakes" by user id). The shake hands out the points of "knowledgePoints" in turn.
 * An unknown token is answered with "-2" (session expired), as the app expects.
 */
final class GameApi {

	private GameApi() {
	}

	static void register(Routes routes) {
		routes.add("/BagServer/app/asyn/game/get_day_game.mob", GameApi::dayGames);
		routes.add("/BagServer/recordHasPlayGame.mob", GameApi::recordPlay);
		routes.add("/BagServer/shakeKnowledge.mob", GameApi::shake);
	}

	/**
	 * token -> {"ret":0,"data":[games]} while the user has a game of today left to play;
	 * {"ret":-3} when there are no games, {"ret":-4} when the user played them all today.
	 */
	static Reply dayGames(Request request, Store store) throws Exception {
		JSONObject user = KnowledgeApi.user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		JSONArray games = store.data().getJSONArray("dailyGames");
		JSONObject reply = new JSONObject(true);
		if (games == null || games.isEmpty()) {
			reply.put("ret", -3);
			return Reply.json(reply);
		}
		JSONArray played = playedToday(store, user.getString("userID"));
		boolean left = false;
		for (Object o : games) {
			left |= !played.contains(((JSONObject) o).getIntValue("gameID"));
		}
		if (!left) {
			reply.put("ret", -4);
			return Reply.json(reply);
		}
		reply.put("ret", 0);
		reply.put("data", games);
		return Reply.json(reply);
	}

	/** token, gameID -> 1, the game recorded as played today; -1 for an unknown game. */
	static Reply recordPlay(Request request, Store store) throws Exception {
		JSONObject user = KnowledgeApi.user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		if (store.find("dailyGames", "gameID", request.param("gameID")) == null) {
			return Reply.text(-1);
		}
		JSONArray played = playedToday(store, user.getString("userID"));
		int gameId = Integer.parseInt(request.param("gameID"));
		if (!played.contains(gameId)) {
			played.add(gameId);
		}
		store.save();
		return Reply.text(1);
	}

	/**
	 * token, adapterSize -> the point after the one the user shook last (by kpID, round again after
	 * the last), as {kpID, title, summary, iconURL, thumbIcon, isCollected}; "{}" with no points.
	 */
	static Reply shake(Request request, Store store) throws Exception {
		JSONObject user = KnowledgeApi.user(request, store);
		if (user == null) {
			return Reply.text(-2);
		}
		List<JSONObject> points = new ArrayList<JSONObject>();
		for (Object o : store.data().getJSONArray("knowledgePoints")) {
			points.add((JSONObject) o);
		}
		if (points.isEmpty()) {
			return Reply.json("{}");
		}
		points.sort(Comparator.comparingInt(p -> p.getIntValue("kpID")));
		String userId = user.getString("userID");
		JSONObject shakes = store.section("shakes");
		JSONObject point = points.get(0);
		for (JSONObject p : points) {
			if (p.getIntValue("kpID") > shakes.getIntValue(userId)) {
				point = p;
				break;
			}
		}
		shakes.put(userId, point.getIntValue("kpID"));
		store.save();
		JSONObject favourites = store.section("kpFavorites");
		JSONArray mine = favourites.getJSONArray(userId);
		JSONObject reply = new JSONObject(true);
		for (String key : new String[] { "kpID", "title", "summary", "iconURL", "thumbIcon" }) {
			reply.put(key, point.get(key));
		}
		reply.put("isCollected", mine != null && mine.contains(point.getIntValue("kpID")) ? 1 : 0);
		return Reply.json(reply);
	}

	/** The ids of the games the user played today (the list of an earlier day is dropped). */
	private static JSONArray playedToday(Store store, String userId) throws Exception {
		JSONObject plays = store.section("gamePlays");
		JSONObject mine = plays.getJSONObject(userId);
		String today = LocalDate.now().toString();
		if (mine == null || !today.equals(mine.getString("date"))) {
			mine = new JSONObject(true);
			mine.put("date", today);
			mine.put("games", new JSONArray());
			plays.put(userId, mine);
		}
		return mine.getJSONArray("games");
	}
}
