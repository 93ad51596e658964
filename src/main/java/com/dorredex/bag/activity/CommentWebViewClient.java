package com.dorredex.bag.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorredex.bag.util.ToastUtils;

/**
 * Keeps the rating page's links inside StarCommentActivity's web view and tells the user when the
 * page cannot be loaded.
 */
class CommentWebViewClient extends WebViewClient {

	private final StarCommentActivity activity;

	CommentWebViewClient(StarCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		ToastUtils.showToast(activity.getApplicationContext(), "评论页面加载失败，请稍后再试~");
	}
}
