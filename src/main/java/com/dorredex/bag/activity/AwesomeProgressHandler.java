/*
 * Applies page-load progress to WebAwesomeActivity's progress bar from messages posted by
 * AwesomeWebChromeClient. arg1 picks the action: 1 hides the bar, 2 shows it and sets the
 * progress, 3 only sets the progress. what carries the percentage.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class AwesomeProgressHandler extends Handler {

    /**
     * Weak, so queued delayed messages never hold the activity strongly; a cleared reference makes
     * handleMessage return early.
     */
    private WeakReference<WebAwesomeActivity> activityRef;

    public AwesomeProgressHandler(WebAwesomeActivity activity) {
        this.activityRef = new WeakReference<WebAwesomeActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        final WebAwesomeActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        switch (msg.arg1) {
            case 1:
                activity.progressBar.setVisibility(View.GONE);
                break;

            case 2:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar.setProgress(msg.what);
                break;

            case 3:
                activity.progressBar.setProgress(msg.what);
                break;
        }
    }
}
