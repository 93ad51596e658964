/*
 * Receiver for SharedListActivity that needs a non-null action and an existing adapter. A
 * "change_state" action then calls refreshIfOnline(false), and every such broadcast is aborted
 * afterwards.
 */
package com.dorredex.bag.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SharedListReceiver extends BroadcastReceiver {
	final SharedListActivity activity;
	SharedListReceiver(SharedListActivity activity){
    	this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                final String state = intent.getAction();
                // Without an adapter the broadcast is left alone, neither handled nor aborted.
                if (state != null && activity.adapter != null) {
                	if ("change_state".equals(state)) {
                        activity.refreshIfOnline(false);//重绘
                    }
                    // Runs for every non-null action once the adapter exists, not only for
                    // change_state.
                    abortBroadcast();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
