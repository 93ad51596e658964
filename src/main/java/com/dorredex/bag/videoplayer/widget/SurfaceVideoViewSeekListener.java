/*
 * Hands each seek-complete event from the MediaPlayer to the SurfaceVideoView's seek listener, and
 * does nothing when no listener is registered.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理seek监听
 * 
 */
class SurfaceVideoViewSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewSeekListener(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (surfaceVideoView.onSeekCompleteListener != null) {
			surfaceVideoView.onSeekCompleteListener.onSeekComplete(mp);
		}
	}
}
