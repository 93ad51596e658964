/*
 * Applies the progress-bar updates posted by WebGroupChromeClient on this handler's looper thread.
 * It holds WebGroupActivity weakly, so a pending message does not keep a finished activity alive,
 * and messages that arrive after the activity is collected are dropped.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The handler for progress
 *
 */
class WebGroupProgressHandler extends Handler {

    private WeakReference<WebGroupActivity> activityRef;

    public WebGroupProgressHandler(WebGroupActivity activity) {
        activityRef = new WeakReference<WebGroupActivity>(activity);
    }

    /**
     * Handle messages
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        WebGroupActivity activity = activityRef.get();
        if (activity == null)
            return;
        // arg1 chooses hide, show-and-set or set-only, and what carries the percentage; any other
        // arg1 is ignored.
        switch (msg.arg1) {
            case 1:
                activity.loadingProgress.setVisibility(View.GONE);
                break;
            case 2:
                activity.loadingProgress.setVisibility(View.VISIBLE);
                activity.loadingProgress.setProgress(msg.what);
                break;
            case 3:
                activity.loadingProgress.setProgress(msg.what);
                break;
        }
    }

}
