/*
 * Retries rather than cancels: each session expiry calls retryRequest, up to four times, for
 * counts 0 to 3.
 */
package com.dorredex.bag.fragment;

import com.dorredex.bag.engine.SessionExpiredCallback;

class SettingsRetryListener implements SessionExpiredCallback {
	final SettingsMainFragment settingsFragment;
	private int retryCount;

	SettingsRetryListener(final SettingsMainFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
		this.retryCount = 0;
	}

	@Override
	public void onSessionExpired() {
		if (retryCount <= 3) {
			settingsFragment.retryRequest();
			retryCount++;
		}
	}

}
