/*
 * Records each buffering percentage from a MediaPlayer on the shared SurfaceVideoView, then
 * forwards the same callback to the view's listener when one is set.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理BufferingListener
 * 
 */
class CommonSurfaceBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfaceBufferingListener(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percentage is stored before the null check, so it is kept even with no listener.
		commonSurfaceVideoView.bufferPercentage = percent;
		if (commonSurfaceVideoView.onBufferingUpdateListener != null) {
			commonSurfaceVideoView.onBufferingUpdateListener.onBufferingUpdate(mp,
					percent);
		}
	}
}
