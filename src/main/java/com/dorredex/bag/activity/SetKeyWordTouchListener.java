package com.dorredex.bag.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the screen outside the keywords ends keyword editing; the touch itself goes on.
 */
class SetKeyWordTouchListener implements View.OnTouchListener {
	final SetKeyWordActivity activity;

	SetKeyWordTouchListener(SetKeyWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.exitKeywordEditMode();
		}
		return false;
	}
}
