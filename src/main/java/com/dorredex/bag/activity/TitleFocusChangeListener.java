/*
 * Starts a title upload when a title field loses focus. caseType 1 reads the video title field and
 * caseType 2 the improvement title field. Any other caseType, or an empty title, does nothing.
 */
package com.dorredex.bag.activity;

import android.view.View;

class TitleFocusChangeListener implements View.OnFocusChangeListener {
	private final UploadActivity activity;

	TitleFocusChangeListener(UploadActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			String title = null;
			if (activity.caseType == 1) {
				title = activity.videoTitleEdit.getText().toString();
			} else if (activity.caseType == 2){
				title = activity.improveTitleEdit.getText().toString();
			}
			if (title != null && !"".equals(title)) {
				activity.uploadFile(title);
			}
		}
	}
}
