package com.dorredex.bag.view.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of ProgressWebView: moves its progress bar as the page loads and hides it when
 * done, and passes titles and full-screen requests on to the view's listeners.
 */
class ProgressChromeClient extends WebChromeClient {

	private final ProgressWebView webView;

	ProgressChromeClient(ProgressWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			webView.progressBar.setVisibility(View.GONE);
		} else {
			if (webView.progressBar.getVisibility() == View.GONE) {
				webView.progressBar.setVisibility(View.VISIBLE);
			}
			webView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (webView.pageChangeListener != null) {
			webView.pageChangeListener.onTitleChanged(title);
		}
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (webView.screenChangeListener != null) {
			webView.screenChangeListener.onShowCustomView(view, callback);
		} else {
			super.onShowCustomView(view, callback);
		}
	}

	@Override
	public void onHideCustomView() {
		if (webView.screenChangeListener != null) {
			webView.screenChangeListener.onHideCustomView();
		}
		super.onHideCustomView();
	}
}
