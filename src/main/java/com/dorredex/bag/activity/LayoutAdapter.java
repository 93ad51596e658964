package com.dorredex.bag.activity;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Fits a form screen's layout to the soft keyboard: the window is resized above the keyboard
 * instead of being covered by it, and the keyboard stays closed until a field is tapped.
 */
public class LayoutAdapter {
	private final Activity activity;

	public LayoutAdapter(Activity activity) {
		this.activity = activity;
	}

	public void apply() {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
