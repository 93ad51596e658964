/*
 * When the MyMediaController's animation ends, this hides its controller container and undims its
 * buttons. It then restarts a pending message 3 on its handler with a three-second delay.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.View;
import android.view.animation.Animation;

class ControllerAnimationListener implements Animation.AnimationListener {
	final MyMediaController mediaController;

	ControllerAnimationListener(MyMediaController mediaController) {
		this.mediaController = mediaController;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mediaController.controllerContainer.setVisibility(View.GONE);
		mediaController.setButtonsDimmed(false);
		// Removing the message first keeps only one delayed message 3 queued.
		mediaController.messageHandler.removeMessages(3);
		mediaController.messageHandler.sendEmptyMessageDelayed(3, 3000L);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
