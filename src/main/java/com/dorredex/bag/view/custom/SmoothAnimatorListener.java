/*
 * Handles the end of a SmoothImageView animation toward a target state. Reaching state 1 resets
 * animationState to 0, and any selection listener is then told the target state.
 */
package com.dorredex.bag.view.custom;

import android.animation.Animator;

class SmoothAnimatorListener implements Animator.AnimatorListener {
	final SmoothImageView view;
	final int targetState;

	 SmoothAnimatorListener(SmoothImageView smoothImageView, int pState) {
		this.view = smoothImageView;
		this.targetState = pState;
	}

	@Override
	public void onAnimationCancel(Animator paramAnimator) {
		
	}

	@Override
	public void onAnimationEnd(Animator paramAnimator) {
		if (targetState == 1) {
			view.animationState = 0;
		}
		if (view.selectListener != null) {
			view.selectListener.onIndexChanged(targetState);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator paramAnimator) {

	}

}
