/*
 * On click, it first shows the controls, for 120000 ms when the video is paused and otherwise
 * through show2, and only then toggles play/pause, so the branch sees the state before the toggle.
 */
package com.dorredex.bag.videoplayer;

import android.view.View;

class LockClickListener implements View.OnClickListener {
    
    final MyMediaPlayerActivity activity;

    LockClickListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPaused()) {
            activity.showWithTimeout(120000);
        } else {
            activity.show2();
        }
        activity.togglePlayPause();
    }

}
