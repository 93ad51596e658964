/*
 * Cancels the fragment's feedback request on session expiry; the counter is never reset, so only
 * the first four expiries act.
 */
package com.dorredex.bag.fragment;

import com.dorredex.bag.engine.SessionExpiredCallback;

class FeedBackRetryListener implements SessionExpiredCallback {
	final FeedBackFragment feedBackFragment;
	private int retryCount;

	FeedBackRetryListener(final FeedBackFragment feedBackFragment) {
		this.feedBackFragment = feedBackFragment;
		retryCount = 0;
	}

	@Override
	public void onSessionExpired() {
		if (retryCount <= 3) {
			feedBackFragment.cancelRequest();
			retryCount++;
		}
	}

}
