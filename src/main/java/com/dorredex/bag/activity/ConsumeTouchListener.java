/*
 * Touch listener that reports every touch event as handled, so the event goes no further than the
 * view it is set on.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	private final LeftFragment fragment;

	ConsumeTouchListener(LeftFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
