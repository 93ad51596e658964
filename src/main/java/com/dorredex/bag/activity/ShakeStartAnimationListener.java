package com.dorredex.bag.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 摇动动画开始：收起上一次的结果
 */
class ShakeStartAnimationListener implements Animation.AnimationListener {

	final ShakeActivity activity;

	ShakeStartAnimationListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.resultLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
