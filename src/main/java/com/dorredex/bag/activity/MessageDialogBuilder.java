/*
 * Builds the plain message dialogs that SharedListActivity.showMessageDialog shows. Both the
 * positive and the negative action only pass through to the base SimpleDialog.Builder handling, so
 * pressing either button triggers nothing further here.
 */
package com.dorredex.bag.activity;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

class MessageDialogBuilder extends SimpleDialog.Builder {

	final SharedListActivity activity;

	MessageDialogBuilder(SharedListActivity activity, int themeResId) {
		super(themeResId);
		this.activity = activity;
	}

	@Override
	public void onPositiveActionClicked(DialogFragment fragment) {
		super.onPositiveActionClicked(fragment);
	}

	@Override
	public void onNegativeActionClicked(DialogFragment fragment) {
		super.onNegativeActionClicked(fragment);
	}

}
