/*
 * Keeps the SurfaceVideoView's stored video size current with MediaPlayer size changes, then
 * passes the new size to its size listener.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理SizeListener
 * 
 */
class SurfaceVideoViewSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewSizeListener(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Written before forwarding, so the view holds the new size when the listener runs.
		surfaceVideoView.videoWidth = width;
		surfaceVideoView.videoHeight = height;
		if (surfaceVideoView.onVideoSizeChangedListener != null) {
			surfaceVideoView.onVideoSizeChangedListener.onVideoSizeChanged(mp,
					width, height);
		}
	}
}
