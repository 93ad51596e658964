/*
 * Calls refreshUserScore again when the session expires, at most four times, since retryCount
 * starts at 0 and is checked against 3 before each increment.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class ModelFragmentRetryCallback implements SessionExpiredCallback {
    final ModelFragment fragment;
    private int retryCount;
    
    ModelFragmentRetryCallback(ModelFragment modelFragment) {
        fragment = modelFragment;
        retryCount = 0;
    }
    
    @Override
    public void onSessionExpired() {
        if (retryCount <= 3) {
            fragment.refreshUserScore();
            retryCount++;
        }
    }
}
