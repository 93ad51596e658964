/*
 * Stores the width and height from a MediaPlayer size change on the SurfaceVideoView, then
 * forwards the change to the view's size listener, if any.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

class MySurfaceVideoViewSizeListener implements
		MediaPlayer.OnVideoSizeChangedListener {
	final SurfaceVideoView videoView;

	MySurfaceVideoViewSizeListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoView.videoWidth = width;
		videoView.videoHeight = height;
		if (videoView.onVideoSizeChangedListener != null) {
			videoView.onVideoSizeChangedListener.onVideoSizeChanged(mp, width,
					height);
		}
	}
}
