/*
 * Fires when the name image's fade-in ends: it shows the loading layout and calls navigateNext,
 * which picks the guide, the login screen or background auto-login.
 */
package com.dorredex.bag.activity.more;

import android.view.View;
import android.view.animation.Animation;

/**
 * 开始界面启动动画监听器，结束后需要执行的操作
 */
class SplashEndAnimationListener implements Animation.AnimationListener {
	final NewSplashActivity activity;

	SplashEndAnimationListener(NewSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.navigateNext();
	}
}
