/*
 * Connects the WebView in WebControlCardActivity to the activity's UI. Load progress becomes
 * delayed messages for the activity's handler, and page titles go to the action bar. HTML5
 * full-screen video is moved into the activity's full-screen container in landscape, then moved
 * back on exit. onShowCustomView stores the callback on the activity and onHideCustomView uses and
 * clears it, so the two are expected in that order. The video poster bitmap and the loading view
 * are built once and cached.
 */
package com.dorredex.bag.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jallevan.bag.R;

/**
 * The web page chrome client
 *
 */
class WebControlCardChromeClient extends WebChromeClient {

    /**
     * Decoded from resources on the first request and reused after that.
     */
    private Bitmap defaultVideoPoster;
    /**
     * Inflated without a parent on the first request and returned on every later request.
     */
    private View videoLoadingView;
    final WebControlCardActivity activity;

    WebControlCardChromeClient(WebControlCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Log.i("bag_web_video",
                "here in on getDefaultVideoPoster");
        if(defaultVideoPoster == null){
            defaultVideoPoster = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.material_default_pic_2);
        }
        return defaultVideoPoster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        Log.i("bag_web_video",
                "here in on getVideoLoadingPregressView");
        if (videoLoadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            videoLoadingView = inflater.inflate(
                    R.layout.video_loading_progress, null);
        }
        return videoLoadingView;
    }

    @Override
    public void onHideCustomView() {
        // Tells the video source that full screen has ended; this is skipped when no custom view
        // is showing.
        if (activity.customViewCallback != null) {
            activity.customViewCallback.onCustomViewHidden();
        }
        // Undoes onShowCustomView in reverse: portrait, leave full screen, hide and empty the
        // container, show the WebView.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.disableFullScreen();
        activity.fullScreenContainer.setVisibility(View.GONE);
        activity.fullScreenContainer.removeAllViews();
        activity.webView.setVisibility(View.VISIBLE);
        activity.customViewCallback = null;

        super.onHideCustomView();
    }
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Encodes the step in arg1 for WebControlCardHandler. At 100 it is 1, which hides the bar.
        // If the bar is currently gone it is 2, which shows it. Otherwise it is 3, which only
        // updates the bar. The percentage travels in what, so 40 with the bar gone gives arg1 2
        // and what 40.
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
        // The visibility was read when the message was built, while the handler applies it 100 ms
        // later.
        activity.handler.sendMessageDelayed(message, 100);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title equal to the fixed not-found page title is replaced with the app name; every
        // other title is passed through unchanged.
        if ("找不到网页".equals(title)) {
            activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Kept on the activity so onHideCustomView can notify the video source later.
        activity.customViewCallback = callback;
        activity.webView.setVisibility(View.GONE);
        activity.fullScreenContainer.setVisibility(View.VISIBLE);
        // The WebView is hidden and the video view is placed in the visible container;
        // onHideCustomView reverses each of these steps.
        activity.fullScreenContainer.addView(view);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.enableFullScreen();
        super.onShowCustomView(view, callback);
    }

}
