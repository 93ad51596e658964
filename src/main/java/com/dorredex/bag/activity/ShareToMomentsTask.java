/*
 * Runnable that shares the listener's page URL to moments by calling shareWebpage with target 1.
 */
package com.dorredex.bag.activity;

class ShareToMomentsTask implements Runnable {

    private final KpShareClickListener listener;

    ShareToMomentsTask(KpShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.shareWebpage(listener.shareUrl, 1);
    }
}
