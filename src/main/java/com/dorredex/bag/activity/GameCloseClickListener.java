/*
 * Closes the game screen on any click by finishing the activity.
 */
package com.dorredex.bag.activity;

import android.view.View;

class GameCloseClickListener implements View.OnClickListener {
	final GameActivity activity;

	GameCloseClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
