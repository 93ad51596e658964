/*
 * Runnable that delivers the activity's uploadResult to the page's actBean.img_choose_app_post
 * JavaScript function through its web view.
 */
package com.dorredex.bag.activity;

import org.json.JSONObject;

class WebActivateImagePostRunner implements Runnable {

    final WebActivateActivity activity;

    WebActivateImagePostRunner(WebActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads uploadResult when run rather than at construction, so the latest stored value is
        // sent.
        activity.webView.loadUrl(
                "javascript:actBean.img_choose_app_post(" + JSONObject.quote(activity.uploadResult) + ")");
    }

}
