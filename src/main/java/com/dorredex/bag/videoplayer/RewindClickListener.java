/*
 * Steps playback back by 10 of the seek bar's 1000 units (1% of the duration), seeks the video
 * there and shows the new time in the current-time label.
 */
package com.dorredex.bag.videoplayer;

import android.view.View;

import com.dorredex.bag.util.StringUtils2;

class RewindClickListener implements View.OnClickListener {

    final MyMediaPlayerActivity activity;
    
    RewindClickListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int progress = activity.seekBar.getProgress();
        progress -= 10;
        if (progress < 0)
            progress = 0;
        // For example, with a duration of 600000 ms, progress 500 becomes 490 and gives 294000.
        // The clamp above makes a press near the start land exactly on 0.
        long newposition = (activity.duration * progress) / 1000L;
        String time = StringUtils2.formatDuration(newposition);
        activity.videoView.seekTo(newposition);
        activity.timeCurrent.setText(time);
    }
}
