/*
 * On a MediaPlayer error, sets the SurfaceVideoView's state to -1 and forwards both error codes to
 * the view's error listener when present.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理ErrorListener
 * 
 */
class CommonSurfaceErrorListener implements MediaPlayer.OnErrorListener {

	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfaceErrorListener(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int frameworkErr, int implErr) {
		commonSurfaceVideoView.currentState = -1;
		if (commonSurfaceVideoView.onErrorListener != null) {
			commonSurfaceVideoView.onErrorListener.onError(mp, frameworkErr, implErr);
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
