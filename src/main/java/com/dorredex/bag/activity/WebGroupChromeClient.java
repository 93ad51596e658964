/*
 * Forwards WebView load progress and page titles in WebGroupActivity to its progress bar and
 * action bar. Progress becomes a message delayed by 100 ms for WebGroupProgressHandler. arg1 1 at
 * 100 percent hides the bar, 2 shows a bar that is gone, and 3 updates a visible one, with the
 * percentage in what.
 */
package com.dorredex.bag.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jallevan.bag.R;

/**
 * The web page chrome client
 *
 */
class WebGroupChromeClient extends WebChromeClient {
    final WebGroupActivity activity;

    WebGroupChromeClient(WebGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Message message = activity.handler.obtainMessage();
        if (newProgress == 100) {
            message.arg1 = 1;
        } else if (activity.loadingProgress.getVisibility() == View.GONE) {
            message.arg1 = 2;
            message.what = newProgress;
        } else {
            message.arg1 = 3;
            message.what = newProgress;
        }
        activity.handler.sendMessageDelayed(message, 100);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The fixed not-found title is replaced with the app name, and every other title is shown
        // as received.
        if ("找不到网页".equals(title)) {
            activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
            activity.getSupportActionBar().setTitle(title);
        }
    }
}
