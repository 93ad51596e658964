/*
 * When the system UI visibility flags no longer include hide-navigation, this posts message 3 to
 * the MyMediaController's handler after three seconds.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.View;

class ControllerSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
	final MyMediaController mediaController;

	ControllerSystemUiListener(MyMediaController mediaController) {
		this.mediaController = mediaController;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
			mediaController.messageHandler.sendEmptyMessageDelayed(
					3,
					3000L);
		}
	}
}
