package com.dorredex.bag.activity;

import android.view.animation.Animation;

/**
 * 摇动动画结束：重新开始监听摇动
 */
class ShakeEndAnimationListener implements Animation.AnimationListener {

	final ShakeActivity activity;

	ShakeEndAnimationListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.dialog.registerSensor();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
