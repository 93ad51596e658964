/*
 * Processes messages for the SurfaceVideoView. Message 0 pauses it. Message 1 seeks to arg1 and
 * schedules the same message again after arg2 milliseconds.
 */
package com.dorredex.bag.videoplayer.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 管理Handler
 * 
 */
class SurfaceVideoViewHandler extends Handler {
	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewHandler(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			surfaceVideoView.pause();
			break;
		case 1:
			// Once the view stops playing, the message is not reposted and the loop ends.
			if (surfaceVideoView.isPlaying()) {
				surfaceVideoView.seekToPosition(msg.arg1);
				sendMessageDelayed(surfaceVideoView.handler.obtainMessage(
						1, msg.arg1, msg.arg2),
						msg.arg2);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
