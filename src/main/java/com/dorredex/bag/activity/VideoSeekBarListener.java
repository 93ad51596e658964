/*
 * Connects the discrete seek bar to VideoPlayFragment's video. During a drag it keeps the controls
 * up, stops the progress loop, mutes the music stream and, when autoPlay is on, seeks live. On
 * release it restores the paused state, unmutes and restarts the loop. With autoPlay off, a single
 * seek happens on release.
 */
package com.dorredex.bag.activity;

import android.media.AudioManager;
import android.view.View;

import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.discreteseekbar.DiscreteSeekBar;

class VideoSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {

    /**
     * True when the video was not playing at drag start, so playback started for live seeking is
     * paused again on release.
     */
    private boolean resumeAfterSeek;

    final VideoPlayFragment fragment;

    VideoSeekBarListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
        this.resumeAfterSeek = false;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            final String time = StringUtils.generateTime(progress);
            if (fragment.autoPlay) {
                fragment.videoView.seekTo(progress);
            }

            fragment.showMessage(time, 1500);

            fragment.timeCurrent.setText(time);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        fragment.seeking = true;
        // A very long timeout keeps the controls shown for the whole drag; removing what 2 stops
        // VideoPlayHandler from moving the bar under the finger.
        fragment.showControls(3600000);
        fragment.controlHandler.removeMessages(2);

        resumeAfterSeek = !fragment.videoView.isPlaying();

        if (fragment.autoPlay) {
            fragment.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            if (resumeAfterSeek) {
                fragment.videoView.start();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        if (!fragment.autoPlay) {
            fragment.videoView.seekTo(seekBar.getProgress());
        } else if (resumeAfterSeek) {
            fragment.videoView.pause();
        }

        fragment.operationInfo.setVisibility(View.GONE);
        fragment.showControls(3000);

        fragment.controlHandler.removeMessages(2);
        fragment.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        fragment.seeking = false;
        fragment.controlHandler.sendEmptyMessageDelayed(2, 1000);
    }

}
