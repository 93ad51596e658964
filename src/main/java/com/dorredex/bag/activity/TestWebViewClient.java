/*
 * Handles page events of the test WebView. A finished page turns on image loading and titles the
 * action bar. A load error blanks the view and switches the activity to its error page.
 */
package com.dorredex.bag.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevan.bag.R;

class TestWebViewClient extends WebViewClient{

	final WebTestActivity activity;
	TestWebViewClient(WebTestActivity activity){
		super();
		this.activity = activity;
	}

	@Override
    public void onPageFinished(WebView webView, String url) {
		// 如果未开启图片自动加载，则开启
		if(!activity.webView.getSettings().getLoadsImagesAutomatically()){
			activity.webView.getSettings().setLoadsImagesAutomatically(true);
		}
        // A page titled about:blank gets the app name instead.
        if ("about:blank".equals(webView.getTitle())) {
        	activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
        	activity.getSupportActionBar().setTitle(webView.getTitle());
        }
        super.onPageFinished(webView, url);
    }
	
	@Override
	public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
		Log.d("webView", errorCode+description);
		// Empty HTML replaces the failed content before the activity's error page is shown.
		view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		activity.showErrorPage();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
