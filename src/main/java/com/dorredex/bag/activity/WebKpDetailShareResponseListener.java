/*
 * Receives the share text for a knowledge point, closes the loading dialog, and opens the share
 * dialog with the adjusted text.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.dorredex.bag.application.BagApplication;

/**
 * The share response.
 */
class WebKpDetailShareResponseListener implements Response.Listener<String>{
final WebKpDetailActivity activity;
    final int shareKpId;

    WebKpDetailShareResponseListener(WebKpDetailActivity activity, int shareKpId) {
        this.activity = activity;
        this.shareKpId = shareKpId;
    }

    public void handleShareResponse(String response) {
        BagApplication.getInstance()
                .dismissLoadingDialog();
        try {
            // Every "$" becomes the point's id followed by "&"; with shareKpId 42, "a?id=$x=1"
            // becomes "a?id=42&x=1". A null response throws here and shows the failure toast
            // instead.
            response = response.replace("$", shareKpId
                    + "&");
            activity.showShareDialog(response);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "分享失败",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponse(String response) {
        handleShareResponse(response);

    }
}
