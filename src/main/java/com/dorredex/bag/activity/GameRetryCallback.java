/*
 * Each session-expired callback cancels the activity's requests, for at most four calls:
 * retryCount goes from 0 to 4 and then the check fails.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class GameRetryCallback implements SessionExpiredCallback {
	final GameActivity activity;
	private int retryCount;

	GameRetryCallback(GameActivity activity) {
		this.activity = activity;
		retryCount = 0;
	}

	@Override
	public void onSessionExpired() {
		if (retryCount <= 3) {
			activity.cancelRequests();
			retryCount++;
		}
	}
}
