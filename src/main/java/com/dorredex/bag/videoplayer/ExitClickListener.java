/*
 * Dialog button handler that finishes the player activity on any click, without looking at which
 * button was pressed.
 */
package com.dorredex.bag.videoplayer;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final MyMediaPlayerActivity activity;

    ExitClickListener(MyMediaPlayerActivity activitiy) {
        this.activity = activitiy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
    
}
