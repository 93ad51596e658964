/*
 * Drives navigation in WebGroupActivity's WebView. Each finished page turns on image loading, is
 * recorded once in the activity's URL history, and sets the action-bar title. A load error blanks
 * the view and shows the activity's error panel with a network or server message. Every non-empty
 * link is reloaded through appendParams.
 */
package com.dorredex.bag.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevan.bag.R;

/**
 * The web page client
 *
 */
class WebGroupViewClient extends WebViewClient {
    final WebGroupActivity activity;

    WebGroupViewClient(WebGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Image loading is switched on after the first page finishes; later pages skip this
        // because the setting stays true.
        if (activity.webView != null && !activity.webView.getSettings().getLoadsImagesAutomatically()) {
            activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }
        // Only URLs starting with "http" (http and https) are stored, and the contains check keeps
        // duplicates out, so revisiting a page adds nothing.
        if (url != null && url.startsWith("http") && activity.urlHistory != null && !activity.urlHistory.contains(url)) {
            activity.urlHistory.add(url);
        }
        if ("about:blank".equals(view.getTitle())) {
            activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
            activity.getSupportActionBar().setTitle(view.getTitle());
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Log.d("webView", "errorCode =" + errorCode + ";description"
                + description);
        // Replaces the WebView's own error page with an empty document before the error panel is
        // shown.
        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        // Every other code gets the server-side message.
        if (errorCode == ERROR_HOST_LOOKUP) {
            activity.errorText.setText("当前无网络连接，请连接后重试哟~");
        } else {
            activity.errorText.setText("服务器开小差了，请稍后再试哟~");
        }
        activity.showError();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A non-empty URL is reloaded with appendParams, and returning true stops the WebView from
        // loading the original. The back-press counter resets on each such navigation. A null or
        // empty URL returns false.
        if (url != null && url.length() != 0) {
            activity.backPressCount = 0;
            view.loadUrl(activity.appendParams(url));
            return true;
        }
        return false;
    }

}
