/*
 * Reload button handler: it reloads the rank URL in the test WebView and has the activity show the
 * web view again.
 */
package com.dorredex.bag.activity;

import android.view.View;

class TestReloadListener  implements View.OnClickListener{

	final WebTestActivity activity;
	
	TestReloadListener(WebTestActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.loadUrl(activity.rankUrl);
		// 显示网页
		activity.showWebView();
	}
}
