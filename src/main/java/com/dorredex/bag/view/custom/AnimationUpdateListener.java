/*
 * Copies each animation frame's named values (scale, left, top, width, height and alpha) into a
 * SmoothImageView's transition state, then redraws. The casts require the animator to supply these
 * names as Float values, with alpha as an Integer.
 */
package com.dorredex.bag.view.custom;

import android.animation.ValueAnimator;
import android.app.Activity;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SmoothImageView view;

	 AnimationUpdateListener(SmoothImageView smoothImageView) {
		this.view = smoothImageView;
	}
	@Override
	public synchronized void onAnimationUpdate(ValueAnimator paramValueAnimator) {

		view.transitionState.currentValue = ((Float) paramValueAnimator.getAnimatedValue("scale"));
		view.transitionState.currentRect.left = ((Float) paramValueAnimator.getAnimatedValue("left"));
		view.transitionState.currentRect.top = ((Float) paramValueAnimator.getAnimatedValue("top"));
		view.transitionState.currentRect.width = ((Float) paramValueAnimator.getAnimatedValue("width"));
		view.transitionState.currentRect.height = ((Float) paramValueAnimator.getAnimatedValue("height"));
		view.alpha = ((Integer) paramValueAnimator.getAnimatedValue("alpha"));

		// Invalidates both the view and the window's decor view. The cast means the view's context
		// must be an Activity.
		view.invalidate();
		((Activity) view.getContext()).getWindow().getDecorView().invalidate();
	}

}
