/*
 * Invokes the page's appchoose_uploading script function, with no arguments, through a javascript:
 * URL on the activity's WebView.
 */
package com.dorredex.bag.activity;

/**
 * Image uploading calls in js side.
 */
class WebGroupUploadingRunnable implements Runnable {
    final WebGroupActivity activity;

    WebGroupUploadingRunnable(WebGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("javascript:actBean.appchoose_uploading(" + ")");
    }
}
