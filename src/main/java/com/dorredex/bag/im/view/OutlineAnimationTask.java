/*
 * Runs one frame of the outline fade. It measures time elapsed since the container's startTime,
 * sets outlineAlpha through the container's interpolator, and redraws. It reposts itself every 16
 * ms until 500 ms have passed, then forces alpha to 0 and calls stop.
 */
package com.dorredex.bag.im.view;

import android.view.animation.AnimationUtils;

class OutlineAnimationTask implements Runnable {

    final OutlineContainer container;

    OutlineAnimationTask(OutlineContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        final long animationTime = 500;
        long currentDuration = currentTime - container.startTime;
        if (currentDuration >= animationTime) {
            container.outlineAlpha = 0f;
            container.invalidate();
            container.stop();
            return;
        }
        // The input falls from 1 to 0 over 500 ms. At 250 ms the input is 0.5, which gives an
        // alpha of 0.875.
        container.outlineAlpha = container.interpolator
                        .getInterpolation(1.0f - ((float) currentDuration / animationTime));
        container.invalidate();
        container.postDelayed(container.animationTick, 16);
    }
}
