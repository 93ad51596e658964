/*
 * Once the player is prepared, it applies the activity's buffer size converted from KB to bytes.
 * By then onInfo may have raised bufferSizeKb in steps of 128.
 */
package com.dorredex.bag.videoplayer;

import io.vov.vitamio.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayerActivity activity;

    PreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.videoView.setBufferSize(activity.bufferSizeKb * 1024);
    }

}
