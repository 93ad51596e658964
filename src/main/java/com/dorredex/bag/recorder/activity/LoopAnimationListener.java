/*
 * Restarts the blink animation on the activity's red label each time it ends. This makes an
 * endless loop that stops once the activity's isActive flag is false.
 */
package com.dorredex.bag.recorder.activity;

import android.view.animation.Animation;

/**
 * 循环录制动画监听
 **/
class LoopAnimationListener implements Animation.AnimationListener
{
    final MediaRecoderActivity activity;

    LoopAnimationListener(MediaRecoderActivity mainactivity)
    {
       super();
       activity = mainactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The handler clears isActive when recording finishes, which ends the loop.
        if(activity.isActive)
            activity.redLabel.startAnimation(activity.blinkAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
