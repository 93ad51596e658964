package com.dorredex.bag.activity;

class ImproveCaseScrollTopTask implements Runnable {
    final ImproveCaseActivity activity;

    ImproveCaseScrollTopTask(ImproveCaseActivity improvecaseactivity) {
        super();
        activity = improvecaseactivity;
    }

    @Override
    public void run() {
        // 33 is View.FOCUS_UP, which scrolls the view to its top.
        activity.scrollView.fullScroll(33);
    }
}
