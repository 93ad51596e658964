/*
 * Passes the activity's stored uploadResult to the page by calling actBean.img_choose_app_post
 * with it as a single-quoted string argument.
 */
package com.dorredex.bag.activity;

class WebActivateImagePostRunner implements Runnable {

    final WebActivateActivity activity;

    WebActivateImagePostRunner(WebActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(
                "javascript:actBean.img_choose_app_post('" + activity.uploadResult + "')");
    }

}
