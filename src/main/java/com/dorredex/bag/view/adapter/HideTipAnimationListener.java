/*
 * Animation callback for the title row's slide-out: when the animation ends it sets the tip-head
 * strip to GONE so it no longer takes layout space, while start and repeat do nothing.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;
import android.view.animation.Animation;

class HideTipAnimationListener implements Animation.AnimationListener {

    final TitleViewHolder holder;

    HideTipAnimationListener( TitleViewHolder titleViewHolder ) {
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
        holder.tipHeadRecycler.setVisibility(View.GONE);
    }


}
