/*
 * When a hide animation finishes, this removes the given TextView's click handling and takes it
 * out of layout. Start and repeat events are ignored.
 */
package com.dorredex.bag.view.custom;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideAnimationListener implements Animation.AnimationListener {
	final KeywordsFlow keywordsFlow;
	 final TextView textView;
	
	 HideAnimationListener(KeywordsFlow keywordsFlowView, TextView textView) {
		this.keywordsFlow = keywordsFlowView;
		this.textView = textView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		textView.setOnClickListener(null);
		textView.setClickable(false);
		// It uses GONE rather than INVISIBLE, so the hidden word no longer takes up layout space.
		textView.setVisibility(View.GONE);
	}
}
