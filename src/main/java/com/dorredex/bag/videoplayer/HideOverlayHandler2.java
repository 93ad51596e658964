/*
 * Handler that hides the activity's operation overlay by setting it GONE on any message, whatever
 * the message holds.
 */
package com.dorredex.bag.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideOverlayHandler2 extends Handler {
	final VideoPlayerActivity activity;

	HideOverlayHandler2(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.operationOverlay.setVisibility(View.GONE);
	}
}
