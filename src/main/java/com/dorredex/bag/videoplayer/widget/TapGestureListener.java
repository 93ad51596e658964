/*
 * Turns confirmed single taps and long presses from a gesture detector into VideoGestureController
 * callbacks. Long press needs the controller to be enabled, while single tap needs only a
 * listener.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 
 * @Description: 视频-手势-点击监听
 */
class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

	final VideoGestureController gestureController;

	TapGestureListener(VideoGestureController gestureController) {
		this.gestureController = gestureController;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (gestureController.listener != null && gestureController.enabled) {
			gestureController.listener.onLongPress();
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (gestureController.listener != null) {
			gestureController.listener.onSingleTap();
		}
		// Returning true consumes the tap even when no listener is set.
		return true;
	}

}
