/*
 * Reloads the main page cards in the background when either the system message action or the push
 * history refresh action arrives; a null action or any other action does nothing.
 */
package com.dorredex.bag.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HonorMainMessageReceiver extends BroadcastReceiver {
    final HonorMainActivity activity;

    HonorMainMessageReceiver(HonorMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        // intern() returns the pooled instance, which is the same object as the string literal, so
        // == matches equal text.
        if (s == null || s.intern() != "action_sys_msg") {
            if (s != null && s.intern() == "refresh_pushHistory") {
                activity.loadCardsInBackground();
            }
        } else {
            activity.loadCardsInBackground();
        }
    }
}
