/*
 * When the MediaPlayer reports the end of the media, this sets the SurfaceVideoView's current
 * state to 5. It then forwards the completion to the view's listener if one is set.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

/**
 * 管理CompletionListener
 * 
 */
class CommonSurfaceCompletionListener implements MediaPlayer.OnCompletionListener {
	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfaceCompletionListener(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		commonSurfaceVideoView.currentState = 5;
		if (commonSurfaceVideoView.onCompletionListener != null) {
			commonSurfaceVideoView.onCompletionListener.onCompletion(mp);
		}
	}
}
