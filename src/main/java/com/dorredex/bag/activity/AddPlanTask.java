/*
 * Background task that adds the current knowledge point to the user's plans and, when the network
 * is available, signals the detail activity's handler with message code 5.
 */
package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

class AddPlanTask implements Runnable {

    private final KpDetailActivity activity;

    AddPlanTask(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.handler.obtainMessage();
        message.what = 5;
        Looper.prepare();
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            try {
                // The result replaces pendingSelection; if add2Plans throws, the exception is only
                // printed and the field keeps its previous value, but the message is still sent.
                activity.pendingSelection = activity.knowledgeEngine.add2Plans(
                        activity.accountPrefs, activity.accountPrefs.getToken(), activity.kpDetail.getTitle(),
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
