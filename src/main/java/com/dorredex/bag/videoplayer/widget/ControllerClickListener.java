/*
 * Click listener that, for any clicked view, calls onHide on the MyMediaController's mediaPlayer
 * object.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {
	final MyMediaController mediaController;

	ControllerClickListener(MyMediaController mediaController) {
		this.mediaController = mediaController;
	}

	@Override
	public void onClick(View view) {
		mediaController.mediaPlayer.onHide();
	}
}
