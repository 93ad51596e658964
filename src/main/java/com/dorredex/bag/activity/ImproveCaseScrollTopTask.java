/*
 * Scrolls the improve-case scroll view fully up to its top when run, in a Runnable that can be
 * posted.
 */
package com.dorredex.bag.activity;

import android.view.View;

class ImproveCaseScrollTopTask implements Runnable {
    final ImproveCaseActivity activity;

    ImproveCaseScrollTopTask(ImproveCaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_UP);
    }
}
