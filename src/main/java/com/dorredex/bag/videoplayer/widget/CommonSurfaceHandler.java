/*
 * Runs as the SurfaceVideoView's Handler. Message 0 pauses playback. Message 1 seeks to arg1 and
 * reposts itself after arg2 milliseconds, repeating while the view plays.
 */
package com.dorredex.bag.videoplayer.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 管理Handler
 * 
 */
class CommonSurfaceHandler extends Handler {
	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfaceHandler(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			commonSurfaceVideoView.pause();
			break;
		case 1:
			// Once playback stops, no new message is posted and the loop ends on its own.
			if (commonSurfaceVideoView.isPlaying()) {
				commonSurfaceVideoView.seekToPosition(msg.arg1);
				sendMessageDelayed(commonSurfaceVideoView.handler.obtainMessage(
						1, msg.arg1, msg.arg2),
						msg.arg2);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
