/*
 * Chains the splash animations: when the logo's slide-up ends, it shows the app-name image and
 * starts the fade-in on it, whose own listener, SplashEndAnimationListener, then moves the app on.
 */
package com.dorredex.bag.activity.more;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * LOGO动画的监听器
 */
class LogoAnimationListener implements Animation.AnimationListener {
	final NewSplashActivity activity;
	final AlphaAnimation animation;
	
	LogoAnimationListener(NewSplashActivity activity, final AlphaAnimation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.bagNameTextImage.setVisibility(View.VISIBLE);
		activity.bagNameTextImage.startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
