/*
 * Cancels the upload activity's requests on session expiry, at most four times, since the count
 * runs from 0 through 3.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class RetryCallback implements SessionExpiredCallback {
	private final UploadActivity activity;
	private int retryCount;

	RetryCallback(UploadActivity activity) {
		this.activity = activity;
		this.retryCount = 0;
	}

	@Override
	public void onSessionExpired() {
		if (retryCount <= 3) {
			activity.cancelRequests();
			retryCount++;
		}
	}
}
