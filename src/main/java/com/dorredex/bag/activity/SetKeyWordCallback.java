package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class SetKeyWordCallback implements SessionExpiredCallback {

    final SetKeyWordActivity activity;
    private int retryCount;

    SetKeyWordCallback(SetKeyWordActivity activity) {
        this.activity = activity;
        retryCount = 0;
    }

    /**
     * The keyword list is re-requested while retryCount is 0 through 3, four times at most.
     */
    @Override
    public void onSessionExpired() {
        if (retryCount <= 3) {
            activity.requestKeywordList();
            retryCount++;
        }
        // Publishing and hiding progress happen on every call, whether or not a retry was made.
        try {
            activity.publishByType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.hideProgress();
    }
}
