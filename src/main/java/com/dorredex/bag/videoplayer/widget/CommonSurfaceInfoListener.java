/*
 * Forwards MediaPlayer info events unchanged to the SurfaceVideoView's info listener, if one is
 * set.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理InfoListener
 * 
 */
class CommonSurfaceInfoListener implements MediaPlayer.OnInfoListener {
	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfaceInfoListener(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (commonSurfaceVideoView.onInfoListener != null) {
			commonSurfaceVideoView.onInfoListener.onInfo(mp, what, extra);
		}
		// Returning false reports the info as not handled here, whatever the forwarded listener
		// did.
		return false;
	}
}
