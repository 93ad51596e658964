/*
 * Posts score, daily-game and played-game requests to the BagServer API, each with the stored
 * token. addScore and getGameSource log in again on a -2 reply and then call themselves. Their
 * retries are limited by a per-instance reloginCount that starts at 5, is never reset, and allows
 * six retries in total.
 */
package com.dorredex.bag.engine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.PicturePuzzleSource;
import com.dorredex.bag.engine.dao.GameEngine;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

public class GameEngineImple extends ReLoginImpl implements GameEngine {

	private int reloginCount = 5;

	@Override
	public int addScore(PreferenceStore spUtil, int type) {
		int score = 0;
		if (spUtil != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", spUtil.getToken());
			params.put("type", "" + type);
			String tmp = HttpUtil.post("http://api.example/BagServer/addIntegral.mob", params);
			// Only a reply of exactly 1 is parsed, so the score is 1 on success and 0 otherwise,
			// which includes a null spUtil.
			if (tmp.intern() == "1".intern() && tmp.intern() != "-2".intern()) {
				score = Integer.valueOf(tmp);
			} else if (tmp.intern() == "-2".intern()) {
				if (reloginCount >= 0) {
					reloginCount--;
					reLogin(spUtil);
					score = addScore(spUtil, type);
				}
			}
		}
		return score;
	}

	@Override
	public ArrayList<PicturePuzzleSource> getGameSource(PreferenceStore spUtil) {
		ArrayList<PicturePuzzleSource> source = null;
		if (spUtil != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", spUtil.getToken());
			String tmp = HttpUtil.post("http://api.example/BagServer/app/asyn/game/get_day_game.mob", params);
			// The result is null when spUtil is null or when the reply is neither a JSON array of
			// objects nor -2.
			if (tmp.startsWith("[{")) {
				source = JSON.parseObject(tmp,
						new TypeReference<ArrayList<PicturePuzzleSource>>() {
						});
			} else if (tmp.startsWith("-2")) {
				if (reloginCount >= 0) {
					reloginCount--;
					reLogin(spUtil);
					source = getGameSource(spUtil);
				}
			}
		}
		return source;
	}

	@Override
	public String reLogin(PreferenceStore spUtil) {
		return super.reLogin(spUtil);
	}

	@Override
	public String recordHasPlayGame(PreferenceStore spUtil,int gameID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", spUtil.getToken());
		params.put("gameID", gameID + "");
	    // The raw reply is returned unparsed, with no relogin handling and no null check on
	    // spUtil.
	    return HttpUtil.post("http://api.example/BagServer/recordHasPlayGame.mob", params);
		
	}

}
