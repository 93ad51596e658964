/*
 * Cancels the rule fragment's pending request on session expiry, no more than four times, since
 * retryCount stops passing the check once it reaches 4.
 */
package com.dorredex.bag.fragment;

import com.dorredex.bag.engine.SessionExpiredCallback;

class IntegralRuleRetryListener implements SessionExpiredCallback {
	final IntegralRuleFragment integralRuleFragment;
	private int retryCount;

	IntegralRuleRetryListener(final IntegralRuleFragment integralRuleFragment) {
		this.integralRuleFragment = integralRuleFragment;
		retryCount = 0;
	}

	@Override
	public void onSessionExpired() {
		if (retryCount <= 3) {
			integralRuleFragment.cancelRequest();
			retryCount++;
		}
	}
}
