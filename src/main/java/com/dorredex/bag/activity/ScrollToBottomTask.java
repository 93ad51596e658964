/*
 * Scrolls the upload activity's case scroll view to its bottom when posted as a Runnable.
 */
package com.dorredex.bag.activity;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
	private final UploadActivity activity;

	ScrollToBottomTask(UploadActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.caseScroll.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
