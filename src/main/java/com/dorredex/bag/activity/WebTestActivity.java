/*
 * Shows a ranking web page for the current user and company in a WebView that is created in code
 * and exposed to JavaScript through a TestUserJsBridge named "awesome". The WebView and a lazily
 * inflated error view take turns as the only child of parentLayout: showErrorPage and showWebView
 * empty the layout and insert one of them with the shared layoutParams. Back steps through the
 * WebView history with no limit, and home always closes the screen.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.NetworkUtil;

@SuppressLint({"SetJavaScriptEnabled,JavascriptInterface", "SetJavaScriptEnabled"})
public class WebTestActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener {


    String rankUrl;
    WebView webView;
    // Created in loadRankPage, which runs after initViews has already installed the WebView
    // clients.
    TestProgressHandler helper;
    ProgressBar progressBar;
    
    private boolean loaded = false;
    // Inflated once by ensureErrorView and reused for every later error.
    private View errorView;
    // True while the error view is the one placed in parentLayout; showErrorPage and showWebView
    // keep it in step.
    private boolean showingError;
    // Created in setupWebView and shared by the WebView and the error view, so both swap methods
    // depend on setupWebView having run.
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout parentLayout;
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_test_rl);
        // initViews must run before loadRankPage, which loads into the WebView that initViews
        // creates.
        initViews();
        loadRankPage();
    }

    private void loadRankPage() {
        // create helper
        helper = new TestProgressHandler(this);
        rankUrl = "http://app.example/WeChat/exampleRank.wc"
                + "?platform=android&userID=" + BagApplication.getSPNormal().getUserId()
                + "&companyID=" + BagApplication.getSPAccount().getCompanyId();
        // load rank page.
        webView.loadUrl(rankUrl);
    }
    

    private void initViews() {
        setupToolbar();
        initProgress(R.id.web_progress_viewStub);
        initSnackBar(R.id.web_snackbar_viewStub);
        // Created in code so it can be removed from parentLayout and added back when the error
        // view is swapped in and out.
        webView = new WebView(this);
        parentLayout = (RelativeLayout) findViewById(R.id._webview_parent);
        progressBar = (ProgressBar)findViewById(R.id.web_loading_progress);
        setupWebView();
    }
    
    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        // The cache mode is chosen once at setup. With a network, cache-control rules apply.
        // Without one, cached content is used even when stale, and the network is tried only when
        // nothing is cached.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);  //根据cache-control决定是否从网络上取数据。
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //没网，则从本地获取，即离线加载
        }
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // 添加js 与android 的映射
        //实例化 jsBridge
        TestUserJsBridge jsBridge = new TestUserJsBridge(this, this);
        //绑定js api
        webView.addJavascriptInterface(jsBridge, "awesome");
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayout.addView(webView, 0, layoutParams);
        webView.setWebViewClient(new TestWebViewClient(this));
        webView.setWebChromeClient(new TestWebChromeClient(this));
    }

    /**
     * 设置ToolBar的属性。
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.web_test_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * 如果可以回退则回退网页，并返回true。
     *
     * @return 是否可以回退
     */
    private boolean goBackIfPossible() {
        // Unlike the knowledge screen, this puts no cap on how many pages back can undo.
        boolean canGoBack = webView.canGoBack();
        if (canGoBack) {
            webView.goBack();
        }
        return canGoBack;
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goBackIfPossible()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }


    // The WebView is detached and stopped before it is destroyed, and the field is cleared so
    // later checks see null.
    @Override
    protected void onDestroy() {
        // 避免内存泄漏
        if (webView != null) {
            parentLayout.removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    // Removes every child, not just the WebView, so exactly one of the two views is ever shown.
    // Calling it again simply reinserts the same error view.
    protected void showErrorPage() {
        ensureErrorView();
        while (parentLayout.getChildCount() > 0) {
            parentLayout.removeViewAt(0);
        }
        parentLayout.addView(errorView, 0, layoutParams);
        showingError = true;
    }


    // Exceptions thrown while swapping back are printed, not rethrown.
    protected void showWebView() {
        try {
            showingError = false;
            while (parentLayout.getChildCount() > 0) {
                parentLayout.removeViewAt(0);
            }
            parentLayout.addView(webView, 0, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    

    // Inflates the error layout only on first use, and routes taps on its root layout to a
    // TestReloadListener bound to this activity.
    protected void ensureErrorView() {
        if (errorView == null) {
            errorView = View.inflate(this, R.layout.web_error_page_ll, null);
            ((RelativeLayout) errorView.findViewById(R.id.error_page_rlayoutt)).setOnClickListener(new TestReloadListener(this));
        }
    }
        
    

}
