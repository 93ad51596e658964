/*
 * Reloads user info on session expiry at most four times per listener, because the check allows
 * counts 0 to 3 and the count is never reset.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class RetryLoadListener implements SessionExpiredCallback {

    private int retryCount;
    private final KpDetailActivity activity;

    RetryLoadListener(KpDetailActivity activity) {
        this.activity = activity;
        retryCount = 0;
    }

    @Override
    public void onSessionExpired() {
        if (retryCount <= 3) {
            activity.loadUserInfo();
            retryCount++;
        }
    }
}
