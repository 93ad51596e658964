/*
 * Tells the game engine that the stored account has played activity.gameId and logs the returned
 * JSON. Failures are only printed, so nothing reaches the caller.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.LogUtils;

class RecordPlayRunnable implements Runnable {
	final GameActivity activity;

	RecordPlayRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String json = activity.gameEngine.recordHasPlayGame(
					BagApplication.getSPAccount(), activity.gameId);
			LogUtils.log(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
