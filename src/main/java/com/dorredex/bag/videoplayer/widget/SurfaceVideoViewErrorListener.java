/*
 * Moves the SurfaceVideoView to state -1 on any MediaPlayer error and forwards both error codes to
 * its error listener if one is set.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理ErrorListener
 * 
 */
class SurfaceVideoViewErrorListener implements MediaPlayer.OnErrorListener {

	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewErrorListener(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int frameworkErr, int implErr) {
		surfaceVideoView.currentState = -1;
		if (surfaceVideoView.onErrorListener != null) {
			surfaceVideoView.onErrorListener.onError(mp, frameworkErr, implErr);
		}
		// Returning true keeps MediaPlayer from calling the completion listener afterward.
		return true;
	}
}
