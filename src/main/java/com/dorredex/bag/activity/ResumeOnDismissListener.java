/*
 * Attached to the wrong-answer dialog. On any dismissal it sets the continue label and shows the
 * bottom button row again.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;
import android.view.View;

class ResumeOnDismissListener implements DialogInterface.OnDismissListener {
	final AnswerItemClickListener owner;

	ResumeOnDismissListener(AnswerItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.activity.continueText.setText("继续");
		owner.activity.bottomButtons.setVisibility(View.VISIBLE);
	}
}
