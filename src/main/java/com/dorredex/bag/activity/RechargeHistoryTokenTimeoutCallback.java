/*
 * Session-expired callback that cancels the activity's requests for at most four expirations.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class RechargeHistoryTokenTimeoutCallback implements SessionExpiredCallback {

	final RechargeHistoryActivity activity;

	private int retryCount;

	RechargeHistoryTokenTimeoutCallback(final RechargeHistoryActivity activity){
		this.activity = activity;
		retryCount = 0;
	}

	@Override
	public void onSessionExpired(){
		// retryCount runs from 0 to 4, so calls one through four cancel and any later call does
		// nothing.
		if (retryCount <= 3) {
			activity.cancelRequests();
			retryCount++;
		}
	}

}
