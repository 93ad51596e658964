/*
 * Builds the delete confirmation dialog for SharedListActivity. The positive button first runs the
 * base SimpleDialog handling and then calls the activity's confirmDelete. The negative button does
 * only the base handling.
 */
package com.dorredex.bag.activity;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

class DeleteConfirmBuilder extends SimpleDialog.Builder {

	final SharedListActivity activity;

	DeleteConfirmBuilder(SharedListActivity activity, int themeResId) {
		super(themeResId);
		this.activity = activity;
	}

	@Override
	public void onPositiveActionClicked(DialogFragment fragment) {
		super.onPositiveActionClicked(fragment);
		activity.confirmDelete();
	}

	@Override
	public void onNegativeActionClicked(DialogFragment fragment) {
		super.onNegativeActionClicked(fragment);
	}

}
