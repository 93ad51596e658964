/*
 * On playback completion from the MediaPlayer, sets the SurfaceVideoView's current state to 5,
 * then notifies the view's completion listener when present.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理CompletionListener
 * 
 */
class SurfaceVideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewCompletionListener(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		surfaceVideoView.currentState = 5;
		if (surfaceVideoView.onCompletionListener != null) {
			surfaceVideoView.onCompletionListener.onCompletion(mp);
		}
	}
}
