/*
 * Turns touch gestures on the player into control actions. A single tap shows the controls when
 * they are hidden and hides them otherwise. A drag that starts in the right fifth of the screen
 * changes volume, and one that starts in the left fifth changes brightness. Drags that start in
 * the middle three fifths do nothing here.
 */
package com.dorredex.bag.videoplayer;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final MyMediaPlayerActivity activity;

    PlayerGestureListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!activity.controlsShowing) {
            activity.show2();
        } else {
            activity.hide();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Travel is measured from the gesture's start point to its current point, not per event,
        // and divided by the screen height. For example, an upward drag of 540 px on a 1080 px
        // screen passes 0.5, and a downward drag passes a negative value.
        float lastX = e1.getX();
        float lastY = e1.getRawY();
        int x = (int) e2.getRawY();
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        if (lastX > screenWidth * (double) 4 / 5) {
            activity.adjustVolume((lastY - x) / screenHeight);
        } else if (lastX < screenWidth / 5.0) {
            activity.adjustBrightness((lastY - x) / screenHeight);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
}
