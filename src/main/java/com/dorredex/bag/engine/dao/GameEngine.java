package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.PicturePuzzleSource;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;

/**
 * SCORE_TYPE_GAME sits beside the calls that read game sources, add score and record played games.
 */
public interface GameEngine{
	/**
	 * 获取游戏列表
	 * @param prefs
	 * 	本地变量,里面带请求需要的数据
	 */
	public ArrayList<PicturePuzzleSource> getGameSource(PreferenceStore prefs);
	
	/**
	 * 类型为小游戏
	 */
	public static final int SCORE_TYPE_GAME = 3;
	
	/**
	 * 加分接口(总类型)
	 * @param prefs
	 * 	本地变量,里面带请求需要的数据
	 * @param bonusID
	 * 	指定积分加分类型
	 */
	public int addScore(PreferenceStore prefs, final int bonusID);
	
	/**
	 * 记录玩过的游戏
	 * @param prefs
	 * 	本地变量,里面带请求需要的数据
	 * @param gameId
	 * 	图拼游戏 ID
	 */
	public String recordHasPlayGame(PreferenceStore prefs, int gameId);

}
