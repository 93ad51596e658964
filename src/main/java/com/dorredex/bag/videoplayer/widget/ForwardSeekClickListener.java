/*
 * Jumps playback ahead by 6 steps on the seek bar's 0 to 1000 scale, which is 0.6% of the
 * duration, and shows the new time.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.View;

import com.dorredex.bag.util.StringUtils2;

class ForwardSeekClickListener implements View.OnClickListener {

    final MyMediaController controller;

    ForwardSeekClickListener(MyMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        int progress = controller.seekBar.getProgress() + 6;
        if (progress > 1000) {
            progress = 1000;
        }
        // Maps progress back to a position: with duration 200000 and progress 506, 200000 * 506 /
        // 1000 = 101200.
        long newposition = (controller.duration * progress) / 1000L;
        String time = StringUtils2.formatDuration(newposition);
        controller.mediaPlayer.seekTo(newposition);
        controller.currentTimeView.setText(time);
    }
}
