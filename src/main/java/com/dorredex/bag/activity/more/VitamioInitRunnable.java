/*
 * Initializes Vitamio with the raw resource named "libarm", looked up by name in the app's own
 * package; getIdentifier yields 0 when no such resource exists.
 */
package com.dorredex.bag.activity.more;

import io.vov.vitamio.Vitamio;

class VitamioInitRunnable implements Runnable {
    final NewSplashActivity activity;

    VitamioInitRunnable(NewSplashActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        int rawId = this.activity.getResources().getIdentifier("libarm", "raw", this.activity.getPackageName());
        Vitamio.initialize(this.activity, rawId);
    }
}
