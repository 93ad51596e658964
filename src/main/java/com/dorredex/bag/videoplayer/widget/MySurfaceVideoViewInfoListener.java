/*
 * Passes MediaPlayer info events to the SurfaceVideoView's info listener if one is set, and always
 * returns false, so the event counts as unhandled.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

class MySurfaceVideoViewInfoListener implements MediaPlayer.OnInfoListener {
	final SurfaceVideoView videoView;

	MySurfaceVideoViewInfoListener(SurfaceVideoView videoView) {
		this.videoView = videoView;

	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (videoView.onInfoListener != null) {
			videoView.onInfoListener.onInfo(mp, what, extra);
		}
		return false;
	}
}
