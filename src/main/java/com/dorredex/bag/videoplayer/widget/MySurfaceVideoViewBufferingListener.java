/*
 * Records each buffering percentage reported by the MediaPlayer on the SurfaceVideoView and passes
 * the update on to the view's buffering listener when one is set.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

class MySurfaceVideoViewBufferingListener implements
		MediaPlayer.OnBufferingUpdateListener {

	final SurfaceVideoView videoView;

	MySurfaceVideoViewBufferingListener(SurfaceVideoView videoView) {
		this.videoView = videoView;

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		videoView.bufferPercentage = percent;
		if (videoView.onBufferingUpdateListener != null) {
			videoView.onBufferingUpdateListener.onBufferingUpdate(mp, percent);
		}
	}
}
