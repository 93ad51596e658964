/*
 * On each session-expired callback, cancels the fragment's pending request at most four times,
 * since retryCount passes the check at 0, 1, 2 and 3.
 */
package com.dorredex.bag.fragment;

import com.dorredex.bag.engine.SessionExpiredCallback;

class ChangePasswordRetryListener implements SessionExpiredCallback {
	final ChangePasswordFragment changePasswordFragment;
	private int retryCount;
	ChangePasswordRetryListener(final ChangePasswordFragment changePasswordFragment) {
		this.changePasswordFragment = changePasswordFragment;
		retryCount = 0;
	}
	@Override
	public void onSessionExpired() {
		if (retryCount <= 3) {
			changePasswordFragment.cancelRequest();
			retryCount++;
		}
	}
	
}
