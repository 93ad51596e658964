/*
 * Exposes two methods to JavaScript in a WebView. One closes the hosting ScanToLoginServerActivity
 * and the other opens the zbar CaptureActivity scanner screen.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.zbar.lib.CaptureActivity;

public class ScanJsBridge {
    final ScanToLoginServerActivity activity;

    public ScanJsBridge(ScanToLoginServerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    private Context context;

    @JavascriptInterface
    public void finishWebView() {
        this.activity.finish();
    }

    @JavascriptInterface
    public void startActivity4Scan() {
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);
        context.startActivity(intent);
    }

}
