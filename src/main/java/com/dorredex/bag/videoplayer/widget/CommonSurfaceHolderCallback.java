/*
 * Keeps the SurfaceVideoView's holder in step with its surface. The holder is stored on create and
 * on change, and cleared on destroy, when the player is also released. The video is reopened when
 * a surface appears after none was held.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.SurfaceHolder;

/**
 * 管理SurfaceHolder.Callback
 *
 */
class CommonSurfaceHolderCallback implements SurfaceHolder.Callback {
	final SurfaceVideoView commonSurfaceVideoView;

	CommonSurfaceHolderCallback(SurfaceVideoView commonSurfaceVideoView) {
		this.commonSurfaceVideoView = commonSurfaceVideoView;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		commonSurfaceVideoView.surfaceHolder = holder;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// This is read before the assignment below, because once the holder is set the null test
		// would always fail.
		boolean doReopen = (commonSurfaceVideoView.surfaceHolder == null);
		commonSurfaceVideoView.surfaceHolder = holder;
		if (doReopen) {
			commonSurfaceVideoView.reopenVideo();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		commonSurfaceVideoView.surfaceHolder = null;
		commonSurfaceVideoView.release();
	}
}
