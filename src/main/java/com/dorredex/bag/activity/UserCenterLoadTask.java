/*
 * Loads personal center data for one page type on a worker thread, then notifies the activity's
 * uiHandler with arg1 set to 1 whether or not data arrived.
 */
package com.dorredex.bag.activity;

import android.os.Message;

class UserCenterLoadTask implements Runnable {

    /**
     * Defaults to 0 and keeps the previous run's value when normalPrefs is null.
     */
    private int userId;
    private final int pageType;
    final AwesomePersonalCenterActivity activity;

    UserCenterLoadTask(final AwesomePersonalCenterActivity activity, int pageType) {
        this.activity = activity;
        this.pageType = pageType;
    }

    @Override
    public void run() {
        Message message = activity.uiHandler.obtainMessage();
        message.arg1 = 1;

        // Clearing first means the handler sees null when engine is null, instead of stale data
        // from an earlier run.
        activity.userCenter = null;

        if (activity.normalPrefs != null) {
            userId = activity.normalPrefs.getUserId();
        }

        if (activity.engine != null) {
            activity.userCenter = activity.engine.awesomeUserCenter(activity.accountPrefs, pageType, userId);
        }
        activity.uiHandler.sendMessage(message);
    }
}
