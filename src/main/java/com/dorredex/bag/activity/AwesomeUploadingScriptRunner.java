/*
 * Calls the page's actBean.appchoose_uploading script in WebAwesomeActivity's web view; as a
 * Runnable it can be posted to run later.
 */
package com.dorredex.bag.activity;

class AwesomeUploadingScriptRunner implements Runnable {

    final WebAwesomeActivity activity;

    AwesomeUploadingScriptRunner(WebAwesomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("javascript:actBean.appchoose_uploading()");
    }

}
