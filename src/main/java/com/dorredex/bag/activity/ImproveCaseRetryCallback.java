/*
 * Cancels the activity's pending work when the session expires, at most four times per callback
 * object, because the counter runs from 0 through 3 before the check fails.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class ImproveCaseRetryCallback implements SessionExpiredCallback {
    final ImproveCaseActivity activity;
    private int retryCount;

    ImproveCaseRetryCallback(ImproveCaseActivity activity) {
        super();
        this.activity = activity;
        retryCount = 0;
    }

    @Override
    public void onSessionExpired() {
        // Gives up once the counter has passed three
        if (retryCount <= 3) {
            activity.cancelPending();
            retryCount = retryCount + 1;
        }
    }
}
