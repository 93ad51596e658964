/*
 * Relays seek-complete notifications from the MediaPlayer to the SurfaceVideoView's seek listener,
 * and does nothing when none is registered.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.MediaPlayer;

class MySurfaceVideoViewSeekListener implements MediaPlayer.OnSeekCompleteListener {
	final SurfaceVideoView videoView;

	MySurfaceVideoViewSeekListener(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (videoView.onSeekCompleteListener != null) {

			videoView.onSeekCompleteListener.onSeekComplete(mp);
		}
	}
}
