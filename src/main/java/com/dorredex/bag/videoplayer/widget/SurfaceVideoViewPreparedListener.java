/*
 * Acts on the MediaPlayer's prepared event only while the SurfaceVideoView is in state 1. It moves
 * the view to state 2, stores the duration and size, then follows the target state.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理PreparedListener
 * 
 */
class SurfaceVideoViewPreparedListener implements MediaPlayer.OnPreparedListener {
	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewPreparedListener(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (surfaceVideoView.currentState == 1) {
			surfaceVideoView.currentState = 2;
			try {
				surfaceVideoView.videoDuration = mp.getDuration();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			try {
				surfaceVideoView.videoWidth = mp.getVideoWidth();
				surfaceVideoView.videoHeight = mp.getVideoHeight();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// Target 2 only notifies the prepared listener. Target 3 calls start without notifying
			// it. Other targets do nothing.
			switch (surfaceVideoView.targetState) {
			case 2:
				if (surfaceVideoView.onPreparedListener != null) {
					surfaceVideoView.onPreparedListener
							.onPrepared(surfaceVideoView.mediaPlayer);
				}
				break;
			case 3:
				surfaceVideoView.start();
				break;
			}
		}
	}
}
