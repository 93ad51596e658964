/*
 * Jumps playback back by 6 steps on the seek bar's 0 to 1000 scale, clamped at 0, and shows the
 * new time.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.View;

import com.dorredex.bag.util.StringUtils2;

class RewindSeekClickListener implements View.OnClickListener {

    final MyMediaController controller;

    RewindSeekClickListener(MyMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        int progress = controller.seekBar.getProgress() - 6;
        if (progress < 0) {
            progress = 0;
        }
        // Maps progress back to a position: at progress 4, 4 - 6 = -2 is clamped to 0, so the seek
        // goes to 0.
        long newposition = (controller.duration * progress) / 1000L;
        String time = StringUtils2.formatDuration(newposition);
        controller.mediaPlayer.seekTo(newposition);
        controller.currentTimeView.setText(time);
    }
}
