/*
 * Hosts a web page in a ProgressWebView whose script calls back into this activity through a
 * bridge named "wvjs_interface". onCreate builds the handler first, then the views and
 * preferences, and then loads either the page carried in the "result" extra of a
 * "personal_user_activate" intent or a fixed page. When the page asks to choose an image,
 * PicSelectActivity opens with request code 1. onActivityResult then resolves the picked path,
 * posts an uploading runner to the handler and sends the file as a multipart POST whose reply goes
 * to uploadCallback. When the page asks to log in, a WebActivateLoginTask runs on
 * ThreadPools.networkExecutor.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.engine.dao.LoginEngine;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.view.widget.ProgressWebView;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint({"SetJavaScriptEnabled,JavascriptInterface", "SetJavaScriptEnabled"})
public class WebActivateActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener {

    ProgressWebView webView;
    // Created in onCreate before any view is built, because refreshView and onActivityResult post
    // their runnables through it.
    WebActivateLoginHandler handler;
    String deviceId;
    LoginResult loginResult;
    String currentUrl, pendingUrl, lastUrl;
    private String imagePath;
    /** 签到页登录时的手机号和密码；头像上传的回复 */
    String phoneNumber, password, uploadResult;

    PreferenceStore accountPrefs, normalPrefs;
    LoginEngine loginEngine;

    // Receives the server reply for every uploadImage call and is built around this activity.
    private AjaxCallBack<String> uploadCallback = new WebActivateAvatarUploadCallback(this);

    // Sends the file at obj as the multipart field "imgfile". A missing file is only printed and
    // the POST is still sent. Any other failure is logged and hides the progress view, so it is
    // not left showing.
    private void uploadImage(String obj) {
        try {
            AjaxParams params = new AjaxParams();
            try {
                params.put("imgfile", new File(obj));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            new FinalHttp().post("http://app.example/BagServer/uploadimgalone.mup", params, uploadCallback);
        } catch (Exception e) {
            LogUtils.log("头像上传异常啦~");
            hideProgressIfShown();
            e.printStackTrace();
        }
    }

    private void initData() {
        initProgress(R.id.web_progress_viewStub);
        BagApplication.getInstance().addActivity(this);
        accountPrefs = BagApplication.getSPAccount();
        normalPrefs = BagApplication.getSPNormal();

        deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        loginEngine = BeanFactory.getImpl(LoginEngine.class);

    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebView() {
        initToolbar();
        webView = (ProgressWebView) findViewById(R.id.star_comment_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Page script reaches the bridge by the name given here, so renaming it breaks the page's
        // calls.
        WebActivateJsBridge jsBridge = new WebActivateJsBridge(this, this);
        webView.addJavascriptInterface(jsBridge, "wvjs_interface");

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
    }

    @JavascriptInterface
    final void imageChooser() {
        Intent intent = new Intent(this, PicSelectActivity.class);
        startActivityForResult(intent, 1);
    }

    @JavascriptInterface
    final void login2Server(String name, String psw, String imei) {
        try {
            WebActivateLoginTask webActivateLoginTask = new WebActivateLoginTask(this, name, psw, imei);
            ThreadPools.networkExecutor.execute(webActivateLoginTask);
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshView() {
        handler.post(new WebActivateImagePostRunner(this));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // No item is handled here, and returning false leaves every click to other handlers.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks do nothing. For request 1 the path in the "images" extra is queried for
        // its MediaStore DATA column, and the first row gives the stored path. When the query
        // gives no cursor, the extra's own path is used.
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
                            // The uploading runner is posted and the progress view hidden before
                            // the network call starts.
                            handler
                                    .post(new WebActivateUploadingScriptRunner(
                                            this));
                            hideProgress();
                            this.uploadImage(imagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (actualimagecursor != null) {
                                actualimagecursor.close();
                            }
                        }
                    }
                    // Case 1 returns after its finally block has closed the cursor, so the
                    // trailing close only runs for other request codes.
                    return;
                default:
                    break;
            }
            if (actualimagecursor != null)
                actualimagecursor.close();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_comment_rl);
        handler = new WebActivateLoginHandler(this);
        BagApplication.getInstance().addActivity(this);
        initWebView();
        initData();

        Intent intent = getIntent();
        String action = intent.getAction();
        String url = null;
        // Only this action may supply the page, through the "result" extra. Any other start,
        // including one with no action, loads the fixed page. A null extra leaves url null, and
        // then nothing loads.
        if (action != null && action.equals("personal_user_activate")) {
            String result = intent.getStringExtra("result");
            url = result;
        } else {
            url = "http://app.example/WeChat/qrtoc.wc?scene=bag_c";
        }
        if (url != null)
            webView.loadUrl(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and leaves the activity only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
