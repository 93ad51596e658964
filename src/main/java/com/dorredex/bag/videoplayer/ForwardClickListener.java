/*
 * Steps playback forward by 10 of the seek bar's 1000 units (1% of the duration), seeks the video
 * there and shows the new time in the current-time label.
 */
package com.dorredex.bag.videoplayer;

import android.view.View;

import com.dorredex.bag.util.StringUtils2;

class ForwardClickListener implements View.OnClickListener {

    final MyMediaPlayerActivity activity;
    
    ForwardClickListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int progress = activity.seekBar.getProgress();
        progress += 10;
        if (progress > 1000)
            progress = 1000;
        // Multiplying before dividing keeps precision: with a duration of 600000 ms, progress 500
        // becomes 510 and gives 306000. The clamp above makes a press near the end land exactly on
        // the duration.
        long newposition = (activity.duration * progress) / 1000L;
        String time = StringUtils2.formatDuration(newposition);
        activity.videoView.seekTo(newposition);
        activity.timeCurrent.setText(time);
    }
}
