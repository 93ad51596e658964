/*
 * Loads the push notices, then posts code 4 to the activity's handler, the code on which
 * HonorMainHandler puts pushNotices into the adapter.
 */
package com.dorredex.bag.activity;

import android.os.Message;

class HonorMainRefreshTask implements Runnable {
    final HonorMainActivity activity;

    HonorMainRefreshTask(HonorMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPushNotices();
        Message message = activity.handler.obtainMessage();
        message.what = 4;
        activity.handler.sendMessage(message);
    }
}
