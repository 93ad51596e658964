package com.dorredex.bag.view.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点按预览区域时在该处对焦
 */
class FocusTouchListener implements View.OnTouchListener {
	final CameraView view;

	FocusTouchListener(CameraView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && view.camera != null) {
			try {
				view.focusOnTouch(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
