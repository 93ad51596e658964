/*
 * Re-requests MaterialMain's config each time the session expires, up to four times: retryCount
 * passes the check at 0, 1, 2 and 3 and fails from 4 on.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class MaterialMainRetryTask implements SessionExpiredCallback {
    
    private int retryCount;
    final MaterialMain mainActivity;
    
    MaterialMainRetryTask(MaterialMain context) {
        mainActivity = context;
        retryCount = 0;
    }
    
    @Override
    public void onSessionExpired() {
        if (retryCount <= 3) {
            mainActivity.requestConfig();
            retryCount++;
        }
    }
    
}
