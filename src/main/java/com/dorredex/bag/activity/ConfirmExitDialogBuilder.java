/*
 * Builds the leave-confirmation dialog for AwesomeCaseActivity: the positive action runs the
 * superclass handling and then finishes the activity, and the negative action does only the
 * superclass handling.
 */
package com.dorredex.bag.activity;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

class ConfirmExitDialogBuilder extends SimpleDialog.Builder {
	
	final AwesomeCaseActivity activity;

	ConfirmExitDialogBuilder(AwesomeCaseActivity activity, int layout) {
		super(layout);
		this.activity = activity;
	}
	
	@Override
	public void onPositiveActionClicked(DialogFragment fragment) {
		super.onPositiveActionClicked(fragment);
		activity.finish();
	}
	
	@Override
	public void onNegativeActionClicked(DialogFragment fragment) {
		super.onNegativeActionClicked(fragment);
		
	}
	
}
