/*
 * Handles the MediaPlayer's prepared event only while the SurfaceVideoView is in state 1. It moves
 * the view to state 2, reads the duration and video size into the view, and then acts on the
 * target state.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理PreparedListener
 * 
 */
class CommonSurfacePreparedListener implements MediaPlayer.OnPreparedListener {
	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfacePreparedListener(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Any other current state makes this callback do nothing.
		if (commonSurfaceVideoView.currentState == 1) {
			commonSurfaceVideoView.currentState = 2;
			// Each read is guarded on its own, so a failed duration query still lets the size be
			// read.
			try {
				commonSurfaceVideoView.videoDuration = mp.getDuration();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			try {
				commonSurfaceVideoView.videoWidth = mp.getVideoWidth();
				commonSurfaceVideoView.videoHeight = mp.getVideoHeight();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// Target 2 only notifies the prepared listener. Target 3 starts playback without
			// notifying it. Other targets do nothing.
			switch (commonSurfaceVideoView.targetState) {
			case 2:
				if (commonSurfaceVideoView.onPreparedListener != null) {
					commonSurfaceVideoView.onPreparedListener
							.onPrepared(commonSurfaceVideoView.mediaPlayer);
				}
				break;
			case 3:
				commonSurfaceVideoView.start();
				break;
			}
		}
	}
}
