/*
 * Refreshes the upload activity's request each time the session expires, up to a fixed count per
 * callback instance.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class WikiRetryCallback implements SessionExpiredCallback{
	
	final WikiUploadActivity activity;
	
	WikiRetryCallback(WikiUploadActivity activity){
		this.activity = activity;
		retryCount = 0;
	}
	
	private int retryCount;
	@Override
	public void onSessionExpired() {
		// Counts 0 through 3 pass the test, so at most four refreshes happen; later expiries do
		// nothing.
		if(retryCount <=3){
			activity.refreshRequest();
			retryCount ++;
		}
	}
}
