/*
 * Toggles replace-people mode from a check box. Checked sets mode 1 and shows the replace card;
 * unchecked sets mode 0 and hides the card with GONE, so it takes no layout space.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.CompoundButton;

class UploadOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final UploadActivity activity;
	UploadOptionCheckListener(UploadActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.replacePeopleMode = 1;
			activity.replaceCard.setVisibility(View.VISIBLE);
		} else {
			activity.replacePeopleMode = 0;
			activity.replaceCard.setVisibility(View.GONE);
		}
	}
}
