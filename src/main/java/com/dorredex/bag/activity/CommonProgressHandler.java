/*
 * Applies page-load progress to WebCommonActivity's loadingProgress bar from messages posted by
 * CommonWebChromeClient. arg1 picks the action: 1 hides the bar, 2 shows it and sets the progress,
 * 3 only sets the progress. what carries the percentage.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class CommonProgressHandler extends Handler {

    /**
     * Weak, so queued delayed messages never hold the activity strongly; a cleared reference makes
     * handleMessage return early.
     */
    private WeakReference<WebCommonActivity> activityRef;

    public CommonProgressHandler(WebCommonActivity activity) {
        this.activityRef = new WeakReference<WebCommonActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        final WebCommonActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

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
