/*
 * Animation callback for the title row's slide-in: when the animation ends it makes the tip-head
 * strip visible, while start and repeat do nothing.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.view.animation.Animation;

class ShowTipAnimationListener implements Animation.AnimationListener {

    final TitleViewHolder holder;

    ShowTipAnimationListener( TitleViewHolder titleViewHolder ) {
        this.holder = titleViewHolder;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    //动画结束
    @Override
    public void onAnimationEnd(Animation animation) {
        holder.tipHeadRecycler.setVisibility(View.VISIBLE);
    }
}
