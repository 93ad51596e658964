/*
 * Shows control-card web pages in a WebView, picking the address from the intent action: a card
 * detail, an add-advice form, a test video URL, or by default the card list for the account token.
 * The activity itself is exposed to page scripts under two names, so pages can call addKP and
 * getKpDetail to open native screens. When customViewCallback is set, a fullscreen custom view is
 * showing in fullScreenContainer, and back handling first leaves that mode before stepping back
 * through web history at most three times. Pause and resume are forwarded to the WebView, and the
 * WebView is destroyed with the activity.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint({"SetJavaScriptEnabled,JavascriptInterface", "SetJavaScriptEnabled"})
public class WebControlCardActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    ProgressBar loadingProgress; //顶部进度条
    boolean loadFailed = false;
    // Counts in-page back steps over the activity's life and is never reset; fullscreen exits do
    // not count.
    int backCount = 0;
    private RelativeLayout errorLayout; //加载失败视图
    TextView errorText; //加载失败提示
    private Button reloadButton;//重新加载按钮
    private String cardUrl;//要加载的网络地址
    WebControlCardHandler handler;
    // Holds the fullscreen custom view; handleBack hides it and removes its children.
    FrameLayout fullScreenContainer;
    WebView webView;
    // Non-null means a fullscreen custom view is showing; handleBack calls it once and then clears
    // it.
    WebChromeClient.CustomViewCallback customViewCallback;

    // Extras are appended to the query as they are, without encoding, so a missing one appears as
    // the text null. The detail action reads "cardId", while the advice action reads "cardID" and
    // "kpId".
    private void loadCardUrl() {
        String action = getIntent().getAction();
        if (action != null && action.equals("control_card_detail")) {
            String cardId = getIntent().getStringExtra("cardId");
            cardUrl = "http://server.example/WeChat/getControlCardInfo.wc?scene=bag_a&companyID=" + BagApplication.getSPAccount().getCompanyId() + "&userID=" + BagApplication.getSPNormal().getUserId() + "&cardID=" + cardId;
        } else if (action != null && action.equals("add_card_advise")) {
            cardUrl = "http://server.example/WeChat/toAddCardAdvise.wc?scene=bag_a&cardID=" + getIntent().getStringExtra("cardID") + "&cardCategory=" +
                    getIntent().getStringExtra("cardCategory") + "&kpID=" + getIntent().getStringExtra("kpId") + "&cardAdvise=" + getIntent().getStringExtra("cardAdvise");
        } else if (action != null && action.equals("test_video"))
            cardUrl = getIntent().getStringExtra("url");
        else
            cardUrl = "http://server.example/WeChat/toCardListByA.wc?token=" + BagApplication.getSPAccount().getToken();
    }

    // Starts with no action, so loadCardUrl chooses the token-based card list.
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WebControlCardActivity.class);
        context.startActivity(intent);
    }

    // Same extraction as in the common web activity: the decoded value of the first url parameter
    // when the address contains "wifi"; if decoding fails, the undecoded value is kept without
    // logging.
    String decodeWifiUrl(String url) {
        if (url.contains("wifi") && url.contains("url=")) {
            url = url.substring(url.indexOf("url=") + 4);
            int and = url.length();
            if (url.contains("&"))
                and = url.indexOf("&");
            url = url.substring(0, and);
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return url;
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    private void initViews() {
        initToolbar();
        initProgress(R.id.web_progress_viewStub);
        initSnackBar(R.id.web_snackbar_viewStub);
        initWebView();
        initErrorViews();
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
        fullScreenContainer = (FrameLayout)findViewById(R.id.full_screen_video);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // Images load automatically only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            settings.setLoadsImagesAutomatically(true);
        else
            settings.setLoadsImagesAutomatically(false);
        // Both names expose the same object; from API 17, pages can call only its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(this, "controlCardByA");
        webView.addJavascriptInterface(this, "wvjs_interface");
        webView.setWebViewClient(new WebControlCardClient(this));
        webView.setWebChromeClient(new WebControlCardChromeClient(this));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
     * 显示全屏视频
     */
    final void enableFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出视频全屏
     */
    final void disableFullScreen() {
        // Clears FLAG_FULLSCREEN through the window attributes, then also clears
        // FLAG_LAYOUT_NO_LIMITS.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 处理退出按钮及手机退出按钮
     *
     * @return 是否已处理（退出全屏或在网页内后退）
     */
    private boolean handleBack() {
        // Leaving fullscreen comes first and returns true without touching backCount: the WebView
        // is told the custom view is hidden, the screen returns to portrait, and the container is
        // emptied.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            disableFullScreen();
            fullScreenContainer.setVisibility(View.GONE);
            fullScreenContainer.removeAllViews();
            webView.setVisibility(View.VISIBLE);
            customViewCallback = null;
            return true;
        }
        // After a failed load there is no page history to use, so the caller finishes.
        if (loadFailed)
            return false;
        backCount++;
        // For example, the fourth in-page back makes backCount 4 and returns false, so the caller
        // closes the activity.
        if (backCount > 3)
            return false;
        if (webView.canGoBack())
            webView.goBack();
        else
            return false;
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem mi) {
        boolean handled = false;
        switch (mi.getItemId()) {
            case android.R.id.home:
                if (handleBack())
                    handled = true;
                else
                    finish();
                break;
        }
        return handled;
    }

    @JavascriptInterface
    public void addKP(String cardID, String cardCategory, String cardAdvise, String kpCategory) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("cardID", cardID);
            bundle.putString("cardCategory", cardCategory);
            bundle.putString("cardAdvise", cardAdvise);
            switch (Integer.parseInt(kpCategory)) {
                case 2:
                    UploadActivity.start(this, "micro_course", bundle);
                    break;
                case 30:
                    WikiUploadActivity.start(this, "default_wiki_case", bundle);
                    break;
                case 31:
                    ImproveCaseActivity.startWithExtras(this, bundle);
                    break;
                case 32:
                    AwesomeCaseActivity.openAwesomeCaseWithExtras(this, bundle);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getKpDetail(String kpID) {
        try {
            KpDetailActivity.launch(this,Integer.parseInt(kpID),null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onVideoPlay() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_error_reload_btn://重新加载按钮
                loadFailed = false;
                // Always reloads cardUrl, since no visited-page history is kept here.
                webView.loadUrl(cardUrl);
                hideError();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.web_common_rl);
            BagApplication.getInstance().addActivity(this);
            handler = new WebControlCardHandler(this);
            initViews();
            loadCardUrl();
            // With no network the error page shows and loadFailed stops in-page back.
            if (NetworkUtil.isNetworkAvailable(getApplicationContext()))
                webView.loadUrl(cardUrl);
            else {
                loadFailed = true;
                showError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the reference after destroy keeps later code in this method from using a
        // destroyed WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a handled back press is consumed; otherwise the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBack())
            return true;
        return super.onKeyDown(keyCode, event);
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
                // Falls through to default, so after finish the result comes from the superclass.
                finish();
                // 未处理返回时继续交给父类处理
            default:
                handled = super.onOptionsItemSelected(mi);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // Forwarded so the WebView pauses and resumes along with the activity.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }
}
