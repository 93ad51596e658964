package com.dorredex.bag.activity;

class ImproveCaseScrollDownTask implements Runnable {
    final ImproveCaseActivity activity;

    ImproveCaseScrollDownTask(ImproveCaseActivity improvecaseactivity) {
        super();
        activity = improvecaseactivity;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls the view to its bottom.
        activity.scrollView.fullScroll(130);
    }
}
