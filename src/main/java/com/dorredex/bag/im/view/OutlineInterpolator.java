/*
 * A cubic ease-out curve, f(t) = (t-1)^3 + 1. It gives f(0)=0, f(0.5)=0.875 and f(1)=1, so values
 * change fast early and slowly near 1.
 */
package com.dorredex.bag.im.view;

import android.view.animation.Interpolator;

class OutlineInterpolator implements Interpolator {

    final OutlineContainer container;

    OutlineInterpolator(OutlineContainer container) {
        this.container = container;
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t + 1.0f;
    }
}
