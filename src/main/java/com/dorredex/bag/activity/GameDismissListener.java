/*
 * Ties the game screen to a dialog: dismissing the dialog by any route finishes the activity.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;

class GameDismissListener implements DialogInterface.OnDismissListener {
	final GameActivity activity;

	GameDismissListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
