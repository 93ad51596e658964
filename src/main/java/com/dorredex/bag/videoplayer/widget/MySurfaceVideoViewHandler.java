/*
 * Handles the SurfaceVideoView's messages. Message 0 pauses. Message 1 seeks to arg1 and then
 * reposts itself with arg2 as the delay in milliseconds, looping only while the view plays.
 */
package com.dorredex.bag.videoplayer.widget;

import android.os.Handler;
import android.os.Message;

class MySurfaceVideoViewHandler extends Handler {

	final SurfaceVideoView videoView;

	MySurfaceVideoViewHandler(SurfaceVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			videoView.pause();
			break;
		case 1:
			if (videoView.isPlaying()) {
				videoView.seekToPosition(msg.arg1);
				sendMessageDelayed(
						videoView.handler.obtainMessage(1, msg.arg1, msg.arg2),
						msg.arg2);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
