/*
 * Copies the new video width and height reported by the MediaPlayer into the SurfaceVideoView,
 * then forwards the change to its size listener if one exists.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理SizeListener
 * 
 */
class CommonSurfaceSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfaceSizeListener(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The size is stored first, so the view already holds it when the listener runs.
		commonSurfaceVideoView.videoWidth = width;
		commonSurfaceVideoView.videoHeight = height;
		if (commonSurfaceVideoView.onVideoSizeChangedListener != null) {
			commonSurfaceVideoView.onVideoSizeChangedListener.onVideoSizeChanged(mp,
					width, height);
		}
	}
}
