/*
 * Turns vertical drags near the screen edges into volume and brightness callbacks on the
 * VideoGestureController's listener, and passes on double taps. Each down arms a flag, so the
 * gesture's first handled scroll also fires onScrollStart.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import com.dorredex.bag.util.DeviceUtil;

/**
 * 
 * @Description: 视频-手势-音量/亮度手势监听
 */
class VolumeBrightnessGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VideoGestureController gestureController;

	VolumeBrightnessGestureListener(VideoGestureController gestureController) {
		this.gestureController = gestureController;
	}

	private boolean scrollStarted = false;

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (gestureController.listener != null && gestureController.enabled) {
			gestureController.listener.onDoubleTap();
		}
		return super.onDoubleTap(e);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		this.scrollStarted = true;
		return super.onDown(arg0);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (this.gestureController.listener != null && this.gestureController.enabled && e1 != null && e2 != null) {
			if (this.scrollStarted == true) {
				this.gestureController.listener.onScrollStart();
				this.scrollStarted = false;
			}
			float oldX = e1.getX(), oldY = e1.getY();
			int width = DeviceUtil.getScreenWidth(this.gestureController.activity);
			int height = DeviceUtil.getScreenHeight(this.gestureController.activity);
			// A drag counts as vertical when twice its vertical travel exceeds its horizontal
			// travel, that is, steeper than about 27 degrees.
			if (Math.abs(e2.getY(0) - oldY) * 2 > Math.abs(e2.getX(0) - oldX)) {
				// For example, on a 1080x1920 screen, a drag starting at x 900 (past 864) and
				// moving up from y 1000 to 808 gives brightness (1000-808)/1920 = 0.1. Starts
				// below x 216 go to volume instead, and the middle band does nothing.
				if (oldX > width * 4 / 5.0) {// right
					gestureController.listener.onBrightnessScroll((oldY - e2.getY(0)) / height);
				} else if (oldX < width / 5.0) {// left
					gestureController.listener.onVolumeScroll((oldY - e2.getY(0)) / height);
				}
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
