/*
 * Sets the SurfaceVideoView's state to -1 on a MediaPlayer error and forwards both codes to its
 * error listener.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

class MySurfaceVideoViewErrorListener implements MediaPlayer.OnErrorListener {

	final SurfaceVideoView videoView;

	MySurfaceVideoViewErrorListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int frameworkErr, int implErr) {
		videoView.currentState = -1;
		if (videoView.onErrorListener != null) {
			videoView.onErrorListener.onError(mp, frameworkErr, implErr);
		}
		// Returning true marks the error as handled, so MediaPlayer skips its completion callback.
		return true;
	}
}
