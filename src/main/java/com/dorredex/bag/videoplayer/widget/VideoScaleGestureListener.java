/*
 * Reports pinch gestures to the VideoGestureController's callback as onScaleStateChanged calls,
 * but only while a listener is set and the controller is enabled.
 */
package com.dorredex.bag.videoplayer.widget;

import android.annotation.SuppressLint;
import android.view.ScaleGestureDetector;

/**
 * 
 * @Description: 视频-手势-缩放结果监听
 */
@SuppressLint("NewApi")
class VideoScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	final VideoGestureController gestureController;

	VideoScaleGestureListener(VideoGestureController gestureController) {
		this.gestureController = gestureController;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (gestureController.listener != null && gestureController.enabled) {
			// Type 1 carries the detector's factor since the previous scale event. For example,
			// fingers moving from 100 to 110 pixels apart give 1.1.
			gestureController.listener.onScaleStateChanged(detector.getScaleFactor(), 1);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (gestureController.listener != null && gestureController.enabled) {
			// Type 0 marks the start with scale 0, and onScaleEnd sends type 2 the same way.
			gestureController.listener.onScaleStateChanged(0, 0);
		}
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (gestureController.listener != null && gestureController.enabled) {
			gestureController.listener.onScaleStateChanged(0, 2);
		}
	}
}
