/*
 * Requeues the detail request each time the session expires while retryCount is at most 3. Counts
 * 0 through 3 pass, so one callback instance retries at most four times.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

/**
 * Session expired callback
 */
class WebKpDetailRetryCallback implements SessionExpiredCallback{
    final WebKpDetailActivity activity;
    private int retryCount;

    WebKpDetailRetryCallback(WebKpDetailActivity activity) {
        this.activity = activity;
        retryCount = 0;
    }

    @Override
    public void onSessionExpired() {
        if(retryCount <= 3){
            activity.queueDetailRequest();
            retryCount++;
        }
    }
}
