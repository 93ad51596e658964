/*
 * Hides the activity's comment egg and flower views once the comment animation ends; the start and
 * repeat callbacks do nothing, so both views stay visible while it runs.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 评论小动画
 */
class KnowledgeDetailCommentAnimationListener implements Animation.AnimationListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailCommentAnimationListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.kp_commentEggs.setVisibility(View.GONE);
		activity.kp_commentFlowers.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
