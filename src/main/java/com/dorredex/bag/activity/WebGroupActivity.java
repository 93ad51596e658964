/*
 * Hosts the circle web pages in a WebView and links them to native features. onCreate picks a
 * start URL from the intent action, adding the account token or user and company ids, then loads
 * it, or shows the error page when no network is available. Pages call back through two JavaScript
 * interfaces; this one can open the picture picker, send a new-group broadcast or close the
 * screen. A picked image is resolved to a file path and posted to the upload endpoint, with
 * progress shown while it runs. Toolbar, options-menu and back-key presses all share
 * goBackIfPossible.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.dorredex.bag.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint({"SetJavaScriptEnabled,JavascriptInterface", "SetJavaScriptEnabled"})
public class WebGroupActivity extends BaseNoticeViewAcitivity implements
		Toolbar.OnMenuItemClickListener, View.OnClickListener {

	// Start URL chosen in onCreate; appendParams also uses its host to decide which links get the
	// token.
	private String url;
	WebView webView;

	private final AjaxCallBack<String> uploadCallback = new AvatarUploadCallback(this);
	ArrayList<String> urlHistory = new ArrayList<>();

	// Set when the first load is skipped for lack of network; while true, back presses close the
	// screen instead of stepping through history.
	private boolean loadFailed = false;
	// Incremented on every back request made while loadFailed is false; above 3, history is no
	// longer used.
	int backPressCount = 0;
	String title;

	private RelativeLayout errorPageLayout;

	private Button reloadButton;
	WebGroupProgressHandler handler;

	ProgressBar loadingProgress;
	TextView errorText;

	// Unwraps the target address from a wifi redirect link carrying a "url=" parameter.
	private String extractRedirectUrl(String url) {
		// Both tests are case-sensitive and look at the whole string, and only the first "url=" is
		// used.
		if (url.contains("wifi") && url.contains("url=")) {
			String redirectUrl;
			redirectUrl = url.substring(url.indexOf("url=") + 4);
			int redirectUrlEnd = redirectUrl.length();
			if (redirectUrl.contains("&")) {
				redirectUrlEnd = redirectUrl.indexOf("&");
			}
			redirectUrl = redirectUrl.substring(0, redirectUrlEnd);
			try {
				redirectUrl = URLDecoder.decode(redirectUrl, "UTF-8");
			} catch (UnsupportedEncodingException ignored) {
			}
			return redirectUrl;
		} else {
			return url;
		}
	}

	String imagePath;

	/**
	 * A link followed inside the page: a wifi redirect is unwrapped first, and the session token is
	 * added when the link does not carry one, so the circle pages know the user.
	 */
	String appendParams(String url) {
		url = extractRedirectUrl(url);
		// Non-http schemes and links that already have a token are returned unchanged.
		if (!url.startsWith("http") || url.contains("token=")) {
			return url;
		}
		String host = Uri.parse(url).getHost();
		if (host == null || !host.equalsIgnoreCase(Uri.parse(this.url).getHost())) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "token="
				+ BagApplication.getSPAccount().getToken();
	}

	private void uploadImage(String imagePath) {
		AjaxParams params = new AjaxParams();
		try {
			// Sent as the multipart field "imgfile"; a FileNotFoundException is only logged, and
			// the post still goes out.
			params.put("imgfile", new File(imagePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		// The server reply goes to uploadCallback, which was built with this activity.
		fh.post("http://server.example/BagServer/uploadimgalone.mup", params,
				uploadCallback);
	}

	@SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
	private void initViews() {
		// initWebView must run before initErrorPage, because showError and hideError use both
		// webView and errorPageLayout.
		initToolbar();
		initProgress(R.id.web_progress_viewStub);
		initSnackBar(R.id.web_snackbar_viewStub);
		initWebView();
		initErrorPage();
	}

	private void initErrorPage() {
		errorPageLayout = (RelativeLayout) findViewById(R.id.error_page_rlayout);

		errorText = (TextView) findViewById(R.id.error_text_tv);
		reloadButton = (Button) findViewById(R.id.webview_error_reload_btn);
		reloadButton.setOnClickListener(this);
	}

	@SuppressLint("AddJavascriptInterface")
	private void initWebView() {
		loadingProgress = (ProgressBar) findViewById(R.id.web_loading_progress);

		webView = (WebView) findViewById(R.id._webview_common_activity);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Images load automatically only on KitKat and later; on older versions they are
			// turned off here.
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}

		// The activity itself is exposed as "wvjs_interface", so only its @JavascriptInterface
		// methods are callable from pages.
		webView.addJavascriptInterface(this, "wvjs_interface");
		webView.addJavascriptInterface(new WebGroupJsBridge(this, this),"circle_Andorid");
		webView.setWebViewClient(new WebGroupViewClient(this));

		webView.setWebChromeClient(new WebGroupChromeClient(this));

	}

	final void showError() {
		webView.setVisibility(View.GONE);
		errorPageLayout.setVisibility(View.VISIBLE);
	}

	private void hideError() {
		webView.setVisibility(View.VISIBLE);
		errorPageLayout.setVisibility(View.GONE);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.web_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@JavascriptInterface
	public final void imageChooser() {
		// Request code 1 is the one onActivityResult handles.
		startActivityForResult(new Intent(this, PicSelectActivity.class), 1);
	}

	// Returns true only when a history step was taken. It returns false, so callers close the
	// screen, once loadFailed is set, after more than three calls, or when the WebView has no
	// history.
	private boolean goBackIfPossible() {
		if (!loadFailed) {
			backPressCount += 1;
			if (backPressCount <= 3) {
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}
			}
		}
		return false;
	}

	@JavascriptInterface
	public final void sendBroad(String groupSimpleName, String groupId, String grouIcon) {
		Intent intent = new Intent();
		// Sent as an ordered broadcast; the icon argument is stored under "groupUrl", and the
		// admin id is the stored user id turned into a string.
		intent.setAction("newGroup");
		intent.putExtra("groupSimpleName", groupSimpleName);
		intent.putExtra("circleID", groupId);
		intent.putExtra("groupUrl", grouIcon);
		intent.putExtra("adminID", BagApplication.getSPNormal().getUserId() + "");
		sendOrderedBroadcast(intent, null);
	}

	public void refreshPage() {
		handler.post(new WebGroupImagePostRunnable(this));
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		boolean returnBoolean = false;
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				// A history step consumes the click. Otherwise the screen finishes, and false is
				// still returned.
				if (goBackIfPossible()) return true;
				finish();
				break;
			default:
				break;
		}
		return returnBoolean;
	}

	@JavascriptInterface
	public void finishWebView() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Cursor cursor = null;

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						try {
							// "images" carries a file path from PicSelectActivity, and it is
							// wrapped as a file Uri for the MediaStore query.
							String url = data.getStringExtra("images");
							Uri selectedImageUri = Uri.fromFile(new File(url));

							if (url != null) {
								if (selectedImageUri != null) {
									String[] proj = {MediaStore.Images.Media.DATA};
									// If a cursor comes back, the DATA column of its first row
									// becomes the path; with no cursor the raw path is used.
									cursor = managedQuery(selectedImageUri, proj, null,
											null, null);

									if (cursor != null) {
										int column_index = cursor.getColumnIndexOrThrow(proj[0]);
										cursor.moveToFirst();

										imagePath = cursor.getString(column_index);
									} else {
										if (url != null) {
											imagePath = url;
										}
									}
								}

								// Order: the runnable is queued, then progress is shown, then the
								// upload starts. Any exception in this block hides the progress
								// again, and the cursor is closed in every case.
								handler.post(new WebGroupUploadingRunnable(this));
								showProgress();
								uploadImage(imagePath);
							}
						} catch (Exception e) {
							hideProgress();
							e.printStackTrace();
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.webview_error_reload_btn:
				// Clearing the flag makes back navigation possible again. The reload uses the
				// newest urlHistory entry, or the start URL when the list is empty.
				loadFailed = false;
				webView.loadUrl(urlHistory.isEmpty() ? url : urlHistory.get(urlHistory.size() - 1));
				hideError();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_common_rl);
		BagApplication.getInstance().addActivity(this);

		initViews();

		// The handler is created only after initViews, so nothing in view setup can post to it.
		handler = new WebGroupProgressHandler(this);

		if (getIntent().getAction() != null
				&& getIntent().getAction().equals("scan_groupQr")) {
			// A QR-scan join uses the token and the "groupID" extra; topic_detail uses the int
			// extra "topicId", which is -1 when it is missing.
			url = "http://server.example/WeChat/"
					+ "toAddCircle.wc?token="
					+ BagApplication.getSPAccount().getToken()
					+ "&scene=bag_a&circleID="
					+ getIntent().getStringExtra("groupID");
		} else if (getIntent().getAction() != null
				&& getIntent().getAction().equals("topic_detail")) {
			url = "http://server.example/WeChat/"
					+ "getThemeDetail.wc?state=android&token="
					+ BagApplication.getSPAccount().getToken()
					+ "&themeID="
					+ getIntent().getIntExtra("topicId", -1);
		} else if (getIntent().getAction() != null
				&& getIntent().getAction().equals("group_detail")) {
			// Group detail sends userID and companyID instead of a token, and reads the lower-case
			// "groupId" extra.
			url = "http://server.example/WeChat/" + "toCircleDetail.wc" + "?scene=bag_a"
					+ "&userID=" + BagApplication.getSPNormal().getUserId()
					+ "&companyID=" + BagApplication.getSPAccount().getCompanyId()
					+ "&circleID=" + getIntent().getStringExtra("groupId");
		} else {
			url = "http://server.example/WeChat/"
					+ "toCircleListByA.wc"
					+ "?token="
					+ BagApplication.getSPAccount().getToken();
		}

		// With no network, nothing is loaded, and loadFailed blocks back steps until the reload
		// button is used.
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())){
			webView.loadUrl(url);
		}else{
			loadFailed = true;
			showError();
		}

	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Drops any pending runnables so none run once the activity is gone.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when the WebView actually went back.
		if (keyCode == KeyEvent.KEYCODE_BACK && goBackIfPossible()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean returnValue = false;
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				if (goBackIfPossible()) return true;
				// After finish, the item still falls through, so the superclass handles home as
				// well.
				finish();
				// falls through to the default handling
			default:
				returnValue = super.onOptionsItemSelected(menuItem);
				break;
		}
		return returnValue;
	}
}
