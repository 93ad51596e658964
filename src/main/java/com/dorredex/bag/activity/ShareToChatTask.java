/*
 * Runnable that shares the listener's page URL to a chat by calling shareWebpage with target 0.
 */
package com.dorredex.bag.activity;

class ShareToChatTask implements Runnable {

    private final KpShareClickListener listener;

    ShareToChatTask(KpShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.shareWebpage(listener.shareUrl, 0);
    }
}
