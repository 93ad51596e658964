/*
 * Scrolls the improve-case scroll view fully down to its bottom when run, in a Runnable that can
 * be posted.
 */
package com.dorredex.bag.activity;

import android.view.View;

class ImproveCaseScrollDownTask implements Runnable {
    final ImproveCaseActivity activity;

    ImproveCaseScrollDownTask(ImproveCaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
