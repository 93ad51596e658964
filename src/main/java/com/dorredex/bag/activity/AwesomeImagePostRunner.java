/*
 * Runnable that passes the activity's pendingUrl to the page's actBean.img_choose_app_post
 * JavaScript function in its web view.
 */
package com.dorredex.bag.activity;

import org.json.JSONObject;

class AwesomeImagePostRunner implements Runnable {

    final WebAwesomeActivity activity;

    AwesomeImagePostRunner(WebAwesomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // JSONObject.quote escapes the URL into a quoted JavaScript string literal.
        activity.webView.loadUrl(
                "javascript:actBean.img_choose_app_post(" + JSONObject.quote(activity.pendingUrl) + ")");
    }

}
