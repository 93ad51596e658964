/*
 * Calls shareWebpage with the listener's content and scene 1, the Moments scene, on the executor
 * thread that runs it.
 */
package com.dorredex.bag.activity;

/**
 * Share to wechat moment.
 *
 */
class WebKpDetailShareTimelineRunnable implements Runnable{
final WebKpDetailShareItemClickListener itemListener;

    WebKpDetailShareTimelineRunnable(WebKpDetailShareItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void run() {
        itemListener.activity.shareWebpage(itemListener.shareContent, 1);
    }
}
