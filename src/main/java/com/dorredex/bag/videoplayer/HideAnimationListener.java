/*
 * When the hide animation ends, both the top and bottom stubs become GONE, so they take no layout
 * space, and the buttons are dimmed through setButtonBrightness(false). Start and repeat events
 * are ignored.
 */
package com.dorredex.bag.videoplayer;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final MyMediaPlayerActivity activity;

    HideAnimationListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topStub.setVisibility(View.GONE);
        activity.bottomStub.setVisibility(View.GONE);
        activity.setButtonBrightness(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
