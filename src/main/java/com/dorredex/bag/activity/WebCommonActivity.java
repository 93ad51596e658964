/*
 * Hosts a web page in a WebView, taking its address from the starting intent's "webUrl" extra and
 * putting the account token wherever "$$" appears. onCreate builds the toolbar, progress and
 * snackbar stubs, error page and WebView, then loads the page or, with no network, shows the error
 * page instead. A JsInterface built with this activity and the shared CommonProgressHandler is
 * exposed to page scripts. An image picked elsewhere returns through onActivityResult, which posts
 * a script runner to the handler, starts the progress view and uploads the file, with the result
 * going to uploadCallback. Back presses step back through web history at most three times, then
 * close the activity.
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
import com.dorredex.bag.jsbridge.JsInterface;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint({"SetJavaScriptEnabled,JavascriptInterface", "SetJavaScriptEnabled"})
public class WebCommonActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    WebView webView;
    ProgressBar loadingProgress; //顶部进度条
    String pendingUrl;
    boolean loadFailed = false;
    // Counts back requests over the whole life of the activity and is never reset here, so after
    // the third one handleBack stops going back in the page.
    int backCount = 0;
    private RelativeLayout errorLayout; //加载失败视图
    TextView errorText; //加载失败提示
    private Button reloadButton;//重新加载按钮
    private String webUrl;//要加载的网络地址
    // onClick reloads the last entry of this list, or webUrl when it is empty.
    ArrayList<String> urlHistory = new ArrayList<>(); // 访问过的页面地址，重新加载时取最后一个
    private String imagePath; //图片的文件路径
    // Created in onCreate before initViews, so the JsInterface built in initWebView receives it
    // and not null.
    CommonProgressHandler handler;
    // Built when the activity is constructed and holds this activity; it receives the asynchronous
    // result of every uploadImage post.
    private AjaxCallBack<String> uploadCallback = new CommonAvatarUploadCallback(this);

    // When the address contains both "wifi" and "url=", returns only the URL-decoded value of the
    // first url parameter; for example "wifi?url=a%2Fb&x=1" gives "a/b". Any other address is
    // returned unchanged.
    String decodeWifiUrl(String url) {
        if (url.contains("wifi") && url.contains("url=")) {
            // Adding 4 skips the four characters of "url=" itself.
            url = url.substring(url.indexOf("url=") + 4);
            // With no following "&", the value runs to the end of the string.
            int and = url.length();
            if (url.contains("&"))
                and = url.indexOf("&");
            url = url.substring(0, and);
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * 上传图片
     *
     * @param filePath ：图片路径
     */
    private void uploadImage(String filePath) {
        // The file goes in the multipart field "imgfile"; if it cannot be opened the exception is
        // only logged and the post is still sent.
        AjaxParams params = new AjaxParams();
        try {
            params.put("imgfile", new File(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        FinalHttp http = new FinalHttp();
        http.post("http://server.example/BagServer/uploadimgalone.mup", params, uploadCallback);
    }

    // String.replace swaps every "$$", not only the first. A missing extra makes contains throw,
    // and onCreate's catch logs it, so no page is loaded.
    private void loadIntentUrl() {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("webUrl");
        if (webUrl.contains("$$"))
            webUrl = webUrl.replace("$$", BagApplication.getSPAccount().getToken());
    }

    private void initViews() {
        initToolbar();
        initProgress(R.id.web_progress_viewStub);
        initSnackBar(R.id.web_snackbar_viewStub);
        initErrorViews();
        initWebView();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initErrorViews() {
        errorLayout = (RelativeLayout) findViewById(R.id.error_page_rlayout);
        errorText = (TextView) findViewById(R.id.error_text_tv);
        reloadButton = (Button) findViewById(R.id.webview_error_reload_btn);
        reloadButton.setOnClickListener(this);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void initWebView() {
        loadingProgress = (ProgressBar) findViewById(R.id.web_loading_progress);
        webView = (WebView) findViewById(R.id._webview_common_activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Images load automatically only on KitKat and later; on older versions they are not
        // loaded on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            settings.setLoadsImagesAutomatically(true);
        else
            settings.setLoadsImagesAutomatically(false);
        // Page scripts reach the bridge under the name "js_interface".
        webView.addJavascriptInterface(new JsInterface(this, handler), "js_interface");
        bindWebClients();
    }

    private void bindWebClients() {
        webView.setWebViewClient(new CommonWebViewClient(this));
        webView.setWebChromeClient(new CommonWebChromeClient(this));
    }

    /**
     * 显示错误视图
     */
    final void showError() {
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏错误视图
     */
    private void hideError() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 处理退出按钮及手机退出按钮
     *
     * @return 是否已在网页内后退
     */
    private boolean handleBack() {
        // Returns true only when the page has not failed to load, this is at most the third back
        // request, and the WebView has history. For example, the fourth request makes backCount 4
        // and returns false, so the caller finishes. The counter still grows when there is no
        // history.
        boolean handled = false;
        if (!loadFailed) {
            backCount++;
            if (backCount <= 3 && webView.canGoBack()) {
                webView.goBack();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 上传图片时显示进度
     */
    final void showLoading() {
        // progressView is started only when it exists.
        if (progressView != null)
            progressView.start();
    }

    final void hideLoading() {
        hideProgressIfShown();
    }

    public void reload() {
        // The CommonImagePostRunner runs later on the handler's looper, not inside this call.
        handler.post(new CommonImagePostRunner(this));
    }

    @Override
    public boolean onMenuItemClick(MenuItem mi) {
        boolean handled = false;
        switch (mi.getItemId()) {
            case android.R.id.home:
                // Returns false after finish so the toolbar does no further handling.
                if (handleBack())
                    handled = true;
                else
                    finish();
                break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled: the "images" extra holds a file path, and
        // its MediaStore DATA column is read through a file Uri.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Cursor cursor = null;
                        try {
                            String images = data.getStringExtra("images");
                            Uri mImgUri = Uri.fromFile(new File(images));
                            // This break leaves the switch; the finally block still runs.
                            if (images == null)
                                break;
                            if (mImgUri != null) {
                                String[] filePathColumns = {MediaStore.Images.Media.DATA};

                                cursor = managedQuery(mImgUri, filePathColumns, null, null, null);

                                // When no cursor comes back, the raw path from the extra is used
                                // as imagePath.
                                if (cursor != null) {
                                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumns[0]);
                                    cursor.moveToFirst();
                                    imagePath = cursor.getString(columnIndex);
                                } else if (images != null) // 直接使用文件路径
                                    imagePath = images;
                            }
                            // The script runner is posted before the upload starts, so the page is
                            // told about the upload while uploadImage runs.
                            handler.post(new CommonUploadingScriptRunner(this));
                            showLoading();
                            uploadImage(imagePath);
                        } catch (Exception e) {
                            // Any failure while resolving or uploading stops the progress view
                            // that showLoading may already have started.
                            hideLoading();
                            e.printStackTrace();
                        } finally {
                            // The cursor is closed here on every path, including the early break.
                            if (cursor != null)
                                cursor.close();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_error_reload_btn://重新加载按钮
                // Clearing loadFailed lets handleBack step back through the page again.
                loadFailed = false;
                webView.loadUrl(urlHistory.isEmpty() ? webUrl : urlHistory.get(urlHistory.size() - 1));
                hideError();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_common_rl);
        // Registers this activity with the application's activity list.
        BagApplication.getInstance().addActivity(this);
        try {
            // Must come before initViews, since initWebView passes the handler to the JsInterface.
            handler = new CommonProgressHandler(this);
            initViews();
            loadIntentUrl();
            if (NetworkUtil.isNetworkAvailable(getApplicationContext()))
                webView.loadUrl(webUrl);
            else {
                // Marking the load as failed keeps handleBack from stepping back in the empty
                // WebView.
                loadFailed = true;
                showError();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        urlHistory.clear();
        urlHistory = null;
        // Removes every pending callback and message so queued runners do not touch this activity
        // after it is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBack())
                return true;
            finish();
            // When the page cannot go back, the activity finishes and its WebView is torn down
            // before the key goes on to the default handling.
            webView.removeAllViews();
            webView.destroy();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Repeats loadIntentUrl's "$$" token swap for a reused instance, but loads at once
            // without checking the network; a missing extra is only logged.
            webUrl = intent.getStringExtra("webUrl");
            if (webUrl.contains("$$"))
                webUrl = webUrl.replace("$$", BagApplication.getSPAccount().getToken());
            webView.loadUrl(webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        boolean handled = false;
        switch (mi.getItemId()) {
            case android.R.id.home:
                if (handleBack()) {
                    handled = true;
                    break;
                }
                // Falls through to default, so after finish the result is whatever the superclass
                // returns.
                finish();
                // 未在网页内后退时继续交给父类处理
            default:
                handled = super.onOptionsItemSelected(mi);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
