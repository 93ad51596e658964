/*
 * Scrolls the improve-case scroll view fully to its bottom when run, so the scroll can be posted
 * as a Runnable.
 */
package com.dorredex.bag.activity;

import android.view.View;

class ImproveCaseScrollBottomTask implements Runnable {
    final ImproveCaseActivity activity;

    ImproveCaseScrollBottomTask(ImproveCaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
