/*
 * Dialog button handler that finishes the player activity whenever it is clicked, whatever button
 * or dialog fired it.
 */
package com.dorredex.bag.videoplayer;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {

    final MyMediaPlayerActivity activity;

    CloseClickListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
