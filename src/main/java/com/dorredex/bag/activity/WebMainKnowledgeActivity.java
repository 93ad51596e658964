/*
 * Shows a knowledge-point list page in a WebView for one role picked from a toolbar spinner, using
 * the role list passed in the launching Intent. onCreate reads the Intent and builds the toolbar,
 * spinner, progress and snackbar stubs, WebView and error page. It then loads the page for the
 * role at the default index, or shows the error page when there is no network. loadRole switches
 * the page to another role, and page JavaScript reaches kpDetail through the "js_interface"
 * bridge. The loadFailed flag ties together the error page, the reload button and the back
 * handling.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.RoleSpinnerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

@SuppressLint({"SetJavaScriptEnabled,JavascriptInterface", "SetJavaScriptEnabled"})
public class WebMainKnowledgeActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    
    
    
    // The list page address for the current role. onCreate and loadRole rebuild it, and the reload
    // button falls back to it when urlHistory is empty.
    private String url;
    
    WebView webView;
    TextView errorText;
    ArrayList<Role> roleList;
    Spinner spinner;
    private int nodeId;
    private Toolbar toolbar;
    int defaultIndex;
    private boolean openSpinner;
    ProgressBar progressBar;
    private RelativeLayout errorPageLayout;
    KnowledgeProgressHandler handler;
    // The reload button reloads this list's last entry. This class only reads the list, and it
    // sets the field to null in onDestroy.
    ArrayList<String> urlHistory = new ArrayList<>();
    // Counts back attempts made while no load has failed. Nothing in this class resets it, so only
    // the first three attempts can step back through the WebView history.
    int backPressCount = 0;
    private Button reloadButton;
    // Checked in onResume: while it is false, every resume reselects defaultIndex in the spinner.
    // This class never sets it to true.
    boolean spinnerReady = false;
    // Set when the first load finds no network. While it is true, back and home skip the WebView
    // history and close the screen; the reload button clears it.
    boolean loadFailed = false;
    
    

    // Must run before setupViews, because the spinner adapter is built from roleList. defaultIndex
    // falls back to 0 and openSpinner to false when their extras are absent.
    private void readIntent() {
        Intent intent = getIntent();
        roleList = intent.getParcelableArrayListExtra("kp_library");
        defaultIndex = intent.getIntExtra("default_index", 0);
        openSpinner = intent.getBooleanExtra("is_open_spinner", false);
    }

    // FLAG_ACTIVITY_NEW_TASK is set so that a Context that is not an Activity can start this
    // screen.
    public static void start(Context context, ArrayList<Role> roles, int default_index, boolean open_spinner) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebMainKnowledgeActivity.class);
        intent.putParcelableArrayListExtra("kp_library", roles);
        intent.putExtra("default_index", default_index);
        intent.putExtra("is_open_spinner", open_spinner);
        context.startActivity(intent);
    }


    // Returns the decoded url= value when the string contains both "wifi" and "url=", and
    // otherwise returns the input unchanged. The value runs up to the next "&" or to the end, so
    // "...wifi...?url=a%20b&c=1" yields "a b". If decoding throws, the undecoded slice is
    // returned.
    String extractUrlParam(String str) {
        if (str.contains("wifi")) {
            if (str.contains("url=")) {
                String temp = str.substring(str.indexOf("url=") + 4);
                int end = temp.length();
                if (temp.contains("&")) {
                    end = temp.indexOf("&");
                }
                str = temp.substring(0, end);
                try {
                    str = URLDecoder.decode(str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // ignored
                }
            }
        }
        return str;
    }

    private void setupViews() {
        setupToolbar();
        initProgress(R.id.web_progress_viewStub);
        initSnackBar(R.id.web_snackbar_viewStub);
        setupWebView();
        bindErrorViews();
    }


    // Stores the id and node name of roleList entry i in the normal preferences, rebuilds url with
    // the account's company id and user id, and loads it. Any exception, such as an index outside
    // roleList, is only printed.
    final void loadRole(int i) {
        try {
            Role role = roleList.get(i);
            BagApplication.getSPNormal().setNodeId(role.getId());
            BagApplication.getSPNormal().setNodeName(role.getNodeName());
            nodeId = role.getId();
            url = "http://app.example/WeChat/nolimitNodeKPList.wc"
                    + "?platform=android&companyID=" + BagApplication.getSPAccount().getCompanyId()
                    + "&userID=" + BagApplication.getSPNormal().getUserId()
                    + "&nodeID=" + nodeId;
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindErrorViews() {
        errorPageLayout = (RelativeLayout) findViewById(R.id.error_page_rlayout);
        errorText = (TextView) findViewById(R.id.error_text_tv);
        reloadButton = (Button) findViewById(R.id.webview_error_reload_btn);
        reloadButton.setOnClickListener(this);
    }
    
    
    private void setupWebView() {
        progressBar = (ProgressBar) findViewById(R.id.web_loading_progress);
        webView = (WebView) findViewById(R.id._webview_main_activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The database and the app cache are kept in private app directories named "database" and
        // "cache".
        settings.setDatabasePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getDir("cache", MODE_PRIVATE).getPath());
        // 1024 * 1024 * 8 caps the app cache at 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        // Images load automatically on KitKat and later; below KitKat, automatic image loading is
        // switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        //绑定javascript 接口
        webView.addJavascriptInterface(this, "js_interface");
        setClients();
    }

    private void setClients() {
        // 设置客户端
        webView.setWebViewClient(new KnowledgeWebViewClient(this));
        webView.setWebChromeClient(new KnowledgeWebChromeClient(this));
    }

    // Runs first in setupViews, because setupSpinner looks up the spinner inside this toolbar.
    // Spinner failures are caught so the rest of setupViews still runs.
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.web_main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        try {
            setupSpinner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置spinner的相关属性，比如：adapter和监听器
     * 在设置监听器的时候，我将监听事件对应的操作都提取到了另外的一个监听对象中完成。
     */
    private void setupSpinner() {
        // The toolbar field must already be assigned here, and readIntent must already have filled
        // roleList for the adapter.
        spinner = (Spinner) toolbar.findViewById(R.id.spinner_in_toolbar);
        RoleSpinnerAdapter adapter = new RoleSpinnerAdapter(roleList);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(
                new RoleSpinnerItemListener(this)
        );
    }

    
    /**
     * 显示错误界面
     */
    final void showError() {
        // The WebView is only hidden, not destroyed, so the reload button can load into it again.
        webView.setVisibility(View.GONE);
        errorPageLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 隐藏错误界面
     */
    private void hideError() {
        webView.setVisibility(View.VISIBLE);
        errorPageLayout.setVisibility(View.GONE);
    }
    
    /**
     * 如果可以回退则回退网页，并返回true。
     *
     * @return 是否可以回退
     */
    private boolean goBackIfPossible() {
        // Every call counts as an attempt while no load has failed, even when there is no history.
        // With a deep history, the first three calls go back and the fourth returns false, so the
        // caller closes the screen.
        boolean enable = false;
        if (!loadFailed) {
            backPressCount++;
            if (backPressCount <= 3 && webView.canGoBack()) {
                webView.goBack();
                enable = true;
            }
        }
        return enable;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Home goes back one page when goBackIfPossible allows it and otherwise finishes the
        // activity. The return value is true only when it went back.
        boolean enable = false;
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                enable = goBackIfPossible();
                if (!enable) {
                    finish();
                }
                break;
        }
        return enable;
    }

    // Time of the last kpDetail call in milliseconds, used to throttle repeated taps.
    private long lastClickTime = 0;

    // Called from page JavaScript. A call within 2000 ms of the previous one shows a toast and
    // moves the mark instead of opening the detail screen. For example, taps at 0, 1500 and 3000
    // ms open the screen only at 0, and the next open needs a tap at 5000 ms or later.
    @JavascriptInterface
    public void kpDetail(int kpID) {
        //显示知识点详情
        long l = System.currentTimeMillis();
        if (l - lastClickTime < 2000) {
            Toast.makeText(getApplicationContext(), "请不要频繁点击哦~", Toast.LENGTH_SHORT).show();
            lastClickTime = System.currentTimeMillis();
        } else {
            lastClickTime = l;
            // 网页知识库中的知识点打开网页版详情
            Intent intent = new Intent(this, WebKpDetailActivity.class);
            intent.putExtra("kpId", kpID);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Reload clears loadFailed so that back can use the history again. It loads the last
        // urlHistory entry, or url when the list is empty, then shows the WebView again.
        switch (v.getId()) {
            case R.id.webview_error_reload_btn:
                loadFailed = false;
                webView.loadUrl(urlHistory.isEmpty() ? url : urlHistory.get(urlHistory.size() - 1));
                hideError();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_main_knowledge_rl);
        BagApplication.getInstance().addActivity(this);
        // readIntent must fill roleList and defaultIndex before setupViews builds the spinner from
        // them. A null roleList or an out-of-range defaultIndex is printed here, and then no page
        // loads.
        try {
            handler = new KnowledgeProgressHandler(this);
            readIntent();
            setupViews();
            nodeId = roleList.get(defaultIndex).getId();
            url = "http://app.example/WeChat/nolimitNodeKPList.wc"
                    + "?platform=android&companyID=" + BagApplication.getSPAccount().getCompanyId()
                    + "&userID=" + BagApplication.getSPNormal().getUserId()
                    + "&nodeID=" + nodeId;
            //检查联网状态
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                webView.loadUrl(url);
            } else {
                // Recording the failure makes back and home close the screen instead of walking
                // the history, until the reload button clears the flag.
                loadFailed = true;
                showError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    @Override
    protected void onDestroy() {
        //避免引用泄露
        if (handler != null) {
            // Drops pending messages, including the delayed one posted in onResume, so none of
            // them is handled after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        urlHistory = null;
        if (webView != null) {
            webView.removeAllViews();
            // The WebView is destroyed before super.onDestroy and must not be used afterwards.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when goBackIfPossible actually stepped back; otherwise the default
        // key handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goBackIfPossible()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home steps back when allowed and otherwise finishes; it returns the superclass result in
        // that second case.
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                if (!goBackIfPossible()) {
                    finish();
                } else {
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!spinnerReady) {
                // While spinnerReady is false, every resume reapplies the default role. With
                // openSpinner set, a message with arg1 4 is posted to KnowledgeProgressHandler 100
                // ms later. Errors are caught and printed as well as exceptions.
                spinner.setSelection(defaultIndex);
                //已显示界面，进行接下来的设置
                if (openSpinner) {
                    Message message = handler.obtainMessage();
                    message.arg1 = 4;
                    handler.sendMessageDelayed(message, 100);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
    

    
}
