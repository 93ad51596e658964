/*
 * Requests the card list again each time a session expires, up to a fixed count.
 */
package com.dorredex.bag.view.adapter;

import com.dorredex.bag.engine.SessionExpiredCallback;

class RetryListener implements SessionExpiredCallback {

    private int retryCount;
    final HonorCardAdapter owner;

    RetryListener(HonorCardAdapter owner) {
        this.owner = owner;
        this.retryCount = 0;
    }

    @Override
    public void onSessionExpired() {
        // retryCount passes this check at 0 to 3, so at most four requests are sent per instance;
        // later expiries do nothing.
        if (this.retryCount <= 3) {
            owner.requestCardList();
            this.retryCount++;
        }
    }
}
