package com.dorredex.bag.activity;

import android.view.View;

/**
 * The add button: appends a blank keyword in edit mode for the user to type, up to five keywords;
 * past that the limit dialog is shown.
 */
class SetKeyWordClickListener implements View.OnClickListener {
	final SetKeyWordActivity activity;

	SetKeyWordClickListener(SetKeyWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.keywordAdapter == null) {
			return;
		}
		if (activity.keywordAdapter.getKeywordCount() >= 5) {
			activity.showKeywordLimitDialog();
		} else {
			activity.keywordAdapter.addKeyword("");
			activity.keywordAdapter.enterEditMode();
		}
	}
}
