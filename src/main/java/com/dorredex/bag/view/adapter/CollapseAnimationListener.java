/*
 * Hides the owner's functionLayout once a slide-out animation ends, so it stops taking space; the
 * start and repeat callbacks do nothing.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {

		HonorViewHolder owner;

		CollapseAnimationListener(HonorViewHolder owner) {
			this.owner = owner;
		}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			owner.functionLayout.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
}
