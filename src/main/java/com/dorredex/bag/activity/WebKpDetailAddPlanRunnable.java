/*
 * Adds the current knowledge point to the user's plans on a worker thread, using the activity's
 * title, id and planTime. It stores the returned data version on the activity and sends a message
 * with what 5 to the activity's handler. Without a network connection no message is sent.
 */
package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

/**
 * Add Plan runnable.
 */
class WebKpDetailAddPlanRunnable implements Runnable{
final WebKpDetailActivity activity;

    WebKpDetailAddPlanRunnable(WebKpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.handler.obtainMessage();
        message.what = 5;
        Looper.prepare();
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            // A failed request is only printed and the message is still sent, so the handler then
            // sees whatever dataVersion held before.
            try {
                activity.dataVersion = activity.knowledgeEngine.add2Plans(activity.accountPrefs,
                        activity.accountPrefs.getToken(), activity.kpTitle,
                        activity.kpId, activity.planTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.handler.sendMessage(message);
        }
        Looper.myLooper().quit();
        Looper.loop();
    }
}
