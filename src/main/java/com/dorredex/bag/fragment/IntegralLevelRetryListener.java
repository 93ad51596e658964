/*
 * Reacts to an expired session by cancelling the level fragment's request; the check on retryCount
 * allows this four times, for counts 0 to 3.
 */
package com.dorredex.bag.fragment;

import com.dorredex.bag.engine.SessionExpiredCallback;

class IntegralLevelRetryListener implements SessionExpiredCallback {
	final IntegralLevelFragment integralLevelFragment;
	private int retryCount;

	IntegralLevelRetryListener(final IntegralLevelFragment integralLevelFragment) {
		this.integralLevelFragment = integralLevelFragment;
		retryCount = 0;
	}

	@Override
	public void onSessionExpired() {
		if (retryCount <= 3) {
			integralLevelFragment.cancelRequest();
			retryCount++;
		}
	}

}
