/*
 * Keeps the SurfaceVideoView's holder in step with its surface. The holder is set on create and on
 * change, and cleared on destroy, when the player is released.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.SurfaceHolder;

/**
 * 管理SurfaceHolder.Callback
 *
 */
class SurfaceVideoViewHolderCallback implements SurfaceHolder.Callback {
	final SurfaceVideoView surfaceVideoView;

	SurfaceVideoViewHolderCallback(SurfaceVideoView surfaceVideoView) {
		this.surfaceVideoView = surfaceVideoView;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		surfaceVideoView.surfaceHolder = holder;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Read before the assignment, so the video is reopened only when no holder was held
		// before.
		boolean doReopen = (surfaceVideoView.surfaceHolder == null);
		surfaceVideoView.surfaceHolder = holder;
		if (doReopen) {
			surfaceVideoView.reopenVideo();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceVideoView.surfaceHolder = null;
		surfaceVideoView.release();
	}
}
