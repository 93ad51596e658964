/*
 * Calls the page's actBean.appchoose_uploading script in WebActivateActivity's web view; as a
 * Runnable it can be posted to run later.
 */
package com.dorredex.bag.activity;

class WebActivateUploadingScriptRunner implements Runnable {

    final WebActivateActivity activity;

    WebActivateUploadingScriptRunner(WebActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("javascript:actBean.appchoose_uploading()");
    }
}
