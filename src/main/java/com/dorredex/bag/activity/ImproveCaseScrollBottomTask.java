package com.dorredex.bag.activity;

import android.view.View;

class ImproveCaseScrollBottomTask implements Runnable {
    final ImproveCaseActivity activity;

    ImproveCaseScrollBottomTask(ImproveCaseActivity improvecaseactivity) {
        super();
        activity = improvecaseactivity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
