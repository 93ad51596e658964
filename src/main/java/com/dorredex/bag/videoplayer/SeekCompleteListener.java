/*
 * When the player reports a finished seek, it sets the activity's isSeekComplete flag. onInfo
 * reads that flag to decide whether buffering pauses or resumes playback.
 */
package com.dorredex.bag.videoplayer;

import io.vov.vitamio.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    
    final VideoPlayerActivity activity;

    SeekCompleteListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        activity.isSeekComplete = true;
    }

}
