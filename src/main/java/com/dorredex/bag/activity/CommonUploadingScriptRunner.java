/*
 * Calls the page's actBean.appchoose_uploading script in WebCommonActivity's web view; as a
 * Runnable it can be posted to run later.
 */
package com.dorredex.bag.activity;

class CommonUploadingScriptRunner implements Runnable {

    final WebCommonActivity activity;

    CommonUploadingScriptRunner(WebCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("javascript:actBean.appchoose_uploading()");
    }

}
