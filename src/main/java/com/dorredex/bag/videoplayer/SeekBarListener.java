/*
 * Connects seek-bar drags to playback. Touch start marks a seek, keeps the controls up for an
 * hour, cancels progress messages (code 2), and mutes music and pauses when enabled is set. During
 * the drag it seeks live when enabled. Touch end either seeks once (when not enabled) or resumes,
 * then sets a 5 s controls timeout, unmutes, clears seeking and restarts progress updates a second
 * later.
 */
package com.dorredex.bag.videoplayer;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import com.dorredex.bag.util.StringUtils2;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MyMediaPlayerActivity activity;

    SeekBarListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
        wasPlaying = false;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser) {
            // Progress is per-mille of the duration: with a duration of 200000 ms, progress 250
            // gives 50000 ms. Only user drags act here, so programmatic setProgress calls never
            // seek.
            long newposition = (activity.duration * progress) / 1000L;
            String time = StringUtils2.formatDuration(newposition);
            if (activity.enabled) {
                activity.videoView.seekTo(newposition);
            }
            activity.showOperationInfo(time, 1500L);
            activity.timeCurrent.setText(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        activity.seeking = true;
        activity.showWithTimeout(3600000);
        activity.messageHandler.removeMessages(2);
        wasPlaying = !activity.videoView.isPaused();
        if (activity.enabled) {
            activity.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            if (wasPlaying) {
                activity.videoView.pause();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (!activity.enabled) {
            // When enabled is false, no live seeks happened during the drag, so the final position
            // is applied here in one seek.
            long newposition = activity.duration * bar.getProgress() / 1000L;
            activity.videoView.seekTo(newposition);
        } else if (wasPlaying) {
            activity.videoView.start();
        }
        activity.operationInfo.setVisibility(View.GONE);

        activity.showWithTimeout(5000);
        activity.messageHandler.removeMessages(2);
        activity.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        activity.seeking = false;
        activity.messageHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * Carries the play state from touch start to touch stop, so playback resumes only if it was
     * running when the drag began.
     */
    private boolean wasPlaying;
    
}
