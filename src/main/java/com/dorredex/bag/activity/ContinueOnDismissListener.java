/*
 * When the pass dialog closes by any route, sets the continue label and shows the activity's
 * bottom button row again.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;
import android.view.View;

class ContinueOnDismissListener implements DialogInterface.OnDismissListener {
	final AnswerItemClickListener owner;

	ContinueOnDismissListener(AnswerItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.activity.continueText.setText("继续");
		owner.activity.bottomButtons.setVisibility(View.VISIBLE);
	}
}
