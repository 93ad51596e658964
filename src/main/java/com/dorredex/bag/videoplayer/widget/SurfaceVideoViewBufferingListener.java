/*
 * Saves the MediaPlayer's buffering percentage on the SurfaceVideoView, then hands the same update
 * to the view's buffering listener if one is set.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理BufferingListener
 * 
 */
class SurfaceVideoViewBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewBufferingListener(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Percentage is stored even without a listener.
		surfaceVideoView.bufferPercentage = percent;
		if (surfaceVideoView.onBufferingUpdateListener != null) {
			surfaceVideoView.onBufferingUpdateListener.onBufferingUpdate(mp,
					percent);
		}
	}
}
