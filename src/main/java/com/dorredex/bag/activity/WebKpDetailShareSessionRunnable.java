/*
 * Calls shareWebpage with the listener's content and scene 0, the session scene, on the executor
 * thread that runs it.
 */
package com.dorredex.bag.activity;

/**
 * Share to wechat session.
 */
class WebKpDetailShareSessionRunnable implements Runnable{
final WebKpDetailShareItemClickListener itemListener;

    WebKpDetailShareSessionRunnable(WebKpDetailShareItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void run() {
        itemListener.activity.shareWebpage(itemListener.shareContent, 0);
    }
}
