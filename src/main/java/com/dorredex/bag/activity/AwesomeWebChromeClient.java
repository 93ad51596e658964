/*
 * Turns WebView load progress into delayed messages for the activity's handler and sets the action
 * bar title from the page title.
 */
package com.dorredex.bag.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jallevan.bag.R;

class AwesomeWebChromeClient extends WebChromeClient {

    final WebAwesomeActivity activity;

    AwesomeWebChromeClient(WebAwesomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        final Message message = activity.handler.obtainMessage();
        // 100 means finished, so arg1 1 hides the bar. A lower value with the bar gone gets arg1 2
        // so the bar is shown first; otherwise arg1 3 only moves it. For example, 40 with the bar
        // hidden sends arg1 2 and what 40.
        if (newProgress == 100) {
            message.arg1 = 1;
        } else if (activity.progressBar.getVisibility() == View.GONE) {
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

        if ("找不到网页".equals(title)) {
            activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
            activity.getSupportActionBar().setTitle(title);
        }
    }
}
