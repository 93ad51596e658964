package com.dorredex.bag.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the PC-login pages inside the screen's web view instead of handing links to a browser.
 */
class ScanWebViewClient extends WebViewClient {
	final ScanToLoginServerActivity activity;

	ScanWebViewClient(ScanToLoginServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.length() != 0) {
			view.loadUrl(url);
			return true;
		}
		return false;
	}
}
