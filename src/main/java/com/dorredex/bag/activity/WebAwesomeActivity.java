/*
 * Shows a web page whose address carries the stored user and company ids, in a WebView with two
 * script bridges. When the page cannot load, an error layout with a reload button replaces the
 * WebView. loadFailed, backCount and urlHistory tie the navigation methods together. Back and the
 * home button step back through page history only while loadFailed is clear, and only for a
 * limited count; after that the activity finishes. Reload picks the newest urlHistory entry or the
 * start address. Picked images arrive through onActivityResult with request code 1 and are
 * uploaded as a multipart POST whose reply goes to uploadCallback.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.jsbridge.AwesomeJsBridge;
import com.dorredex.bag.jsbridge.CircleJsBridge;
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
public class WebAwesomeActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    WebView webView;
    AwesomeProgressHandler handler;
    // The newest entry is last. onClick reloads it, falling back to url when the list is empty.
    // onDestroy clears the list and sets it to null.
    ArrayList<String> urlHistory = new ArrayList<String>();
    String pendingUrl;
    ProgressBar progressBar;
    TextView errorText;
    // Set when the first load finds no network. While it is true, goBackIfPossible refuses to
    // navigate, so back leaves the activity. The reload button clears it.
    boolean loadFailed = false;
    // Counts the back requests handled by goBackIfPossible, including those that found no history.
    int backCount = 0;
    private RelativeLayout errorLayout;
    private Button reloadButton;
    private String url;
    private String imagePath;

    // Only a URL containing both "wifi" and "url=" is rewritten. The value after the first "url="
    // is cut at the next "&" (or runs to the end) and is URL-decoded as UTF-8. For example,
    // "wifi?url=a%2Fb&k=1" gives "a%2Fb" and then "a/b". Any other URL comes back unchanged. url
    // must not be null.
    String parseUrl(String url) {
        String targetUrl = url;
        if (url.contains("wifi") && url.contains("url=")) {
            targetUrl = url.substring(url.indexOf("url=") + 4);
            int l = targetUrl.length();
            if (targetUrl.contains("&")) {
                targetUrl = targetUrl.substring(0, targetUrl.indexOf("&"));
            } else
                targetUrl = targetUrl.substring(0, l);
            try {
                targetUrl = URLDecoder.decode(targetUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the undecoded value
            }
        }
        return targetUrl;
    }

    private AjaxCallBack<String> uploadCallback = new AwesomeAvatarUploadCallback(this);

    // A missing file is only printed and the POST is still sent. Other exceptions propagate to
    // onActivityResult, whose catch hides the progress view.
    private void uploadImage(String obj) {
        AjaxParams params = new AjaxParams();
        try {
            params.put("imgfile", new File(obj));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://app.example/BagServer/uploadimgalone.mup", params, uploadCallback);

    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    private void initViews() {
        initToolbar();
        initWebView();
        initErrorViews();
    }

    private void initErrorViews() {
        errorLayout = (RelativeLayout) findViewById(R.id.error_page_rlayout);
        errorText = (TextView) findViewById(R.id.error_text_tv);
        reloadButton = (Button) findViewById(R.id.webview_error_reload_btn);
        reloadButton.setOnClickListener(this);
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.web_loading_progress);
        webView = (WebView) findViewById(R.id._webview_common_activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 19)
            settings.setLoadsImagesAutomatically(true);
        else {
            settings.setLoadsImagesAutomatically(false);
        }
        // Page script reaches the two bridges by the names "awesome" and "circle_Andorid", and
        // these names must match what the page calls.
        AwesomeJsBridge jsBridge = new AwesomeJsBridge(
                this);
        webView.addJavascriptInterface(jsBridge, "awesome");
        CircleJsBridge circleJsBridge = new CircleJsBridge(this);
        webView.addJavascriptInterface(circleJsBridge, "circle_Andorid");
        // 先放jsInterface
        webView.setWebViewClient(new AwesomeWebViewClient(this));
        webView.setWebChromeClient(new AwesomeWebChromeClient(this));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Exactly one of webView and errorLayout is visible at a time; hideError reverses this.
    final void showError() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private boolean goBackIfPossible() {
        // Returns true only when it navigated back. Every call made while loadFailed is clear
        // raises backCount, even when there is no history, and nothing in this class lowers it.
        // With a deep history, three back presses go back, and from the fourth on it reports false
        // so callers finish the activity.
        boolean res = false;
        if (!loadFailed) {
            ++backCount;
            if (backCount <= 3 && webView.canGoBack()) {
                webView.goBack();
                res = true;
            }
        }
        return res;
    }

    public void refreshView() {
        handler.post(new AwesomeImagePostRunner(this));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            // Home steps back when it can; otherwise it finishes the activity and reports the item
            // as not handled.
            case android.R.id.home:
                if (goBackIfPossible())
                    ;
                else {
                    this.finish();
                    res = false;
                }
                break;
            default:
                res = false;
                break;
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // For request 1 the "images" path is resolved through the MediaStore DATA column, falling
        // back to the path itself when no cursor comes back. Any failure, including one thrown by
        // uploadImage, hides the progress view. The cursor is closed in finally, and case 1
        // returns early.
        if (resultCode == RESULT_OK) {
            Cursor actualimagecursor = null;
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        try {
                            String filepath = data.getStringExtra("images");
                            Uri imageUri = Uri.fromFile(new File(filepath));
                            if (filepath != null) {
                                String[] proj = {MediaStore.Images.Media.DATA};
                                if (imageUri != null) {
                                    actualimagecursor = managedQuery(imageUri,
                                            proj, null, null, null);
                                }
                                if (actualimagecursor != null) {
                                    int actual_image_column_index = actualimagecursor
                                            .getColumnIndexOrThrow(proj[0]);
                                    actualimagecursor.moveToFirst();
                                    imagePath = actualimagecursor
                                            .getString(actual_image_column_index);
                                } else {
                                    imagePath = filepath;
                                }
                            }
                            handler
                                    .post(new AwesomeUploadingScriptRunner(
                                            this));
                            hideProgress();
                            this.uploadImage(imagePath);
                        } catch (Exception e) {
                            hideProgressIfShown();
                            e.printStackTrace();
                        } finally {
                            if (actualimagecursor != null) {
                                actualimagecursor.close();
                            }
                        }
                    }
                    return;
                default:
                    break;
            }
            if (actualimagecursor != null)
                actualimagecursor.close();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_error_reload_btn:
                loadFailed = false;
                // Clears loadFailed so back navigation works again, then reloads the newest
                // history entry, or the start address when nothing has been recorded.
                String url = urlHistory.isEmpty() ? this.url : urlHistory.get(urlHistory.size() - 1);
                webView.loadUrl(url);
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
        try {
            handler = new AwesomeProgressHandler(this);
            initViews();
            // The start address carries the stored user id and company id as query parameters. It
            // is kept in url so the reload button can fall back to it.
            this.url = "http://app.example/WeChat/exampleRank.wc?" + "platform=android"
                    + "&userID=" + BagApplication.getSPNormal().getUserId()
                    + "&companyID=" + BagApplication.getSPAccount().getCompanyId()
            ;
            // Without a network the page is not requested at all. loadFailed is set and the error
            // layout shown, so the reload button is the way to load it later.
            if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
                webView.loadUrl(this.url);
            } else {
                this.loadFailed = true;
                showError();
            }
        } catch (Exception e) {
            // Any failure during setup is only printed, which leaves the activity open with
            // whatever was built.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, emptied and destroyed before super runs, and both references are
        // nulled, so nothing may use webView or urlHistory afterwards.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        urlHistory.clear();
        urlHistory = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when goBackIfPossible navigated; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackIfPossible()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Mirrors onMenuItemClick, except that after finishing it returns whatever the
                // superclass reports.
                if (goBackIfPossible())
                    ;
                else {
                    finish();
                    res = super.onOptionsItemSelected(item);
                }
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

}
