package com.dorredex.bag.videoplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

	final VideoPlayerActivity activity;
	int tapCount = 0;
	int scrollCount = 0;

	VideoGestureListener(VideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// cycle through the four video layouts
		if (activity.audioStreamType == 3) {
			activity.audioStreamType = 0;
		} else {
			activity.audioStreamType++;
		}
		if (activity.videoView != null) {
			activity.videoView.setVideoLayout(activity.audioStreamType, 0);
		}
		return true;
	}

	/** Hands the scroll on to the activity to change volume or brightness. */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		try {
			// The start X is view-relative (getX of the first event); the start Y and the end point
			// use raw screen coordinates.
			float mOldX = e1.getX(), mOldY = e1.getRawY();
			float y = e2.getRawY();
			float x = e2.getRawX();
			// distanceX is previous minus current x, so a negative value means the finger moved
			// right.
			activity.scrollVolBrightEvent(mOldX, mOldY, x, y, distanceX < 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false, so the scroll is never reported as consumed.
		return false;
	}
}
