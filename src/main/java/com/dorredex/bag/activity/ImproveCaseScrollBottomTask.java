package com.dorredex.bag.activity;

class ImproveCaseScrollBottomTask implements Runnable {
    final ImproveCaseActivity activity;

    ImproveCaseScrollBottomTask(ImproveCaseActivity improvecaseactivity) {
        super();
        activity = improvecaseactivity;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls the view to its bottom.
        activity.scrollView.fullScroll(130);
    }
}
