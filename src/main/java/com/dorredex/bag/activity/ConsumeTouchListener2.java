/*
 * Reports every touch as consumed, so touches stop at the view this listener is set on and that
 * view's own onTouchEvent is skipped.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener2 implements View.OnTouchListener {
    final RightFragment fragment;

    ConsumeTouchListener2(RightFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
