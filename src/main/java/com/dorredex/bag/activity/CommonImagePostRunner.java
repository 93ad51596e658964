/*
 * Runnable that sends the activity's pendingUrl into its web view by calling the page's
 * actBean.img_choose_app_post function.
 */
package com.dorredex.bag.activity;

import org.json.JSONObject;

class CommonImagePostRunner implements Runnable {

    final WebCommonActivity activity;

    CommonImagePostRunner(WebCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Quoting through JSONObject keeps quotes and backslashes in the URL from breaking the
        // injected script.
        activity.webView.loadUrl(
                "javascript:actBean.img_choose_app_post(" + JSONObject.quote(activity.pendingUrl) + ")");
    }

}
