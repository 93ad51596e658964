/*
 * Sets the owning handler's cancelled flag when the download dialog is dismissed, so the download
 * loop stops.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;

class CancelOnDismissListener implements DialogInterface.OnDismissListener {
	private final KpImageHandler owner;

	CancelOnDismissListener(KpImageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.cancelled = true;
	}
}
