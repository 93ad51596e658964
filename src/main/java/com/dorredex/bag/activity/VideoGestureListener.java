/*
 * Maps gestures on VideoPlayFragment's video to actions and ignores double taps and scrolls while
 * in portrait. A double tap cycles the video layout mode, a scroll hands coordinates to the
 * fragment, and a single tap toggles the controls.
 */
package com.dorredex.bag.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    int lastX = 0, lastY = 0;

    final VideoPlayFragment fragment;

    VideoGestureListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (fragment.activity.isPortrait(fragment.getActivity())) {
            return false;
        }
        // screenMode runs 1, 2, 3 and then back to 1; from 3, a double tap sets 1 and applies it
        // through setVideoLayout.
        if (fragment.screenMode == 3) {
            fragment.screenMode = 1;
        } else {
            fragment.screenMode++;
        }
        if (fragment.videoView != null)
            fragment.videoView.setVideoLayout(fragment.screenMode, 0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (fragment.activity.isPortrait(fragment.getActivity())) {
            return false;
        }
        try {
            // The start point uses view-relative X with raw Y, and the end point uses raw X and Y;
            // a negative distanceX means the finger moved right.
            float mOldX = e1.getX(), mOldY = e1.getRawY();
            float x = e2.getRawY();
            float rawX = e2.getRawX();
            fragment.handleScroll(mOldX, mOldY, rawX, x, distanceX < 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!fragment.controlsVisible) {
            fragment.showControls(3000);
        } else {
            fragment.hideControls();
        }
        return true;
    }
}
