package com.dorredex.bag.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 评论小动画
 */
class KnowledgeDetailActivity$13 implements Animation.AnimationListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$13(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both overlays are hidden whichever one played, so one listener serves both animations.
		this$0.kp_commentEggs.setVisibility(View.GONE);
		this$0.kp_commentFlowers.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
