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
     * The keyword list is re-requested and the point published again while retryCount is 0
     * through 3, four times at most, so a session that stays expired ends the retries.
     */
    @Override
    public void onSessionExpired() {
        if (retryCount <= 3) {
            activity.requestKeywordList();
            retryCount++;
            try {
                activity.publishByType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.hideProgress();
    }
}
