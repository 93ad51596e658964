/*
 * Forwards MediaPlayer info events to the SurfaceVideoView's info listener when one exists.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理InfoListener
 * 
 */
class SurfaceVideoViewInfoListener implements MediaPlayer.OnInfoListener {
	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewInfoListener(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (surfaceVideoView.onInfoListener != null) {
			surfaceVideoView.onInfoListener.onInfo(mp, what, extra);
		}
		// Returning false leaves the event reported as unhandled, whatever the listener does.
		return false;
	}
}
