/*
 * When the session expires during the main screen's requests, hides the loading indicator and
 * shows the token-timeout toast on ShareMainActivity.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.SessionExpiredCallback;

class ShareMainTokenTimeoutCallback implements SessionExpiredCallback{
	
	final ShareMainActivity activity;
	ShareMainTokenTimeoutCallback(ShareMainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSessionExpired() {
		activity.hideLoading();
		activity.showToast(R.string.token_out_time);
	}

}
