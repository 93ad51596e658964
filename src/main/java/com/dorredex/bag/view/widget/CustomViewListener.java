package com.dorredex.bag.view.widget;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Told when a page in a ProgressWebView asks to show content (a video) full screen, and when it
 * leaves it.
 */
public interface CustomViewListener {

	void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

	void onHideCustomView();
}
