/*
 * Volley error listener for the share-data request. It closes the app-wide loading dialog and
 * shows a short failure toast; the error itself is neither inspected nor logged.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorredex.bag.application.BagApplication;

/**
 * The error network response listener for sharing via wechat.
 *
 */
class WebKpDetailShareErrorListener implements Response.ErrorListener{

    final WebKpDetailActivity activity;

    WebKpDetailShareErrorListener(WebKpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        BagApplication.getInstance().dismissLoadingDialog();
        Toast.makeText(activity.getApplicationContext(), "分享数据请求失败",
                Toast.LENGTH_SHORT).show();
    }
}
