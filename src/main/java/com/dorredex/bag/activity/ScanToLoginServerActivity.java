/*
 * Shows a web page in a toolbar screen: the URL from the result extra when extras are present,
 * titled 登录PC端确认, or the default server page, titled PC端上传提醒, when there are none. The page loads
 * with JavaScript on. A JavaScript bridge named wvjs_interface is attached only when the starting
 * URL passes isServerUrl.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jallevan.bag.R;
import com.dorredex.bag.view.widget.ProgressWebView;

@SuppressLint({"SetJavaScriptEnabled,JavascriptInterface", "SetJavaScriptEnabled"})
public class ScanToLoginServerActivity extends BaseActionbarActivity implements Toolbar.OnMenuItemClickListener {

	private static final String DEFAULT_URL = "http://app.example/WeChat/appToQRPage.wc";

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.web_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initWebView(String url) {
		ProgressWebView webView = (ProgressWebView) findViewById(R.id.star_comment_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		if (isServerUrl(url)) {
			webView.addJavascriptInterface(new ScanJsBridge(this,this), "wvjs_interface");
		}
		webView.setWebViewClient(new ScanWebViewClient(this));
	}

	// Accepts only http or https URLs whose host equals the default URL's host, ignoring case;
	// null, a missing scheme or host, or any other host all give false.
	private static boolean isServerUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String serverHost = Uri.parse(DEFAULT_URL).getHost();
		return scheme != null && host != null
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host.equalsIgnoreCase(serverHost);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.star_comment_rl);
		initToolbar();
		String url;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If result is absent, url is null, so isServerUrl returns false and no bridge is
			// attached.
			url = bundle.getString("result");
			getSupportActionBar().setTitle("登录PC端确认");
		}else{
			url = DEFAULT_URL;
			getSupportActionBar().setTitle("PC端上传提醒");
		}
		
		initWebView(url);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
