/*
 * Passes each seek-complete event from the MediaPlayer to the SurfaceVideoView's seek listener
 * when one is registered, and changes nothing else.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理seek监听
 * 
 */
class CommonSurfaceSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfaceSeekListener(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (commonSurfaceVideoView.onSeekCompleteListener != null) {
			commonSurfaceVideoView.onSeekCompleteListener.onSeekComplete(mp);
		}
	}
}
