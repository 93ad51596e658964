/*
 * Methods exposed through @JavascriptInterface to the page in WebActivateActivity's web view. They
 * let the page open the image chooser, log in, start QR scanning or open the login screen. Each
 * call delegates to the activity.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dorredex.bag.activity.more.NewLoginActivity;
import com.dorredex.bag.util.PasswordEncoder;
import com.zbar.lib.CaptureActivity;

public class WebActivateJsBridge {

    final WebActivateActivity activity;
    private Context context;

    public WebActivateJsBridge(WebActivateActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * 头像上传
     */
    @JavascriptInterface
    public void chooseimg4wv() {
        activity.imageChooser();
    }

    /**
     * 登陆获取数据
     */
    @JavascriptInterface
    public void signin(String phoneNumber, String password) {
        // Null arguments end the call without a login. The plain phone number and password stay on
        // the activity for WebActivateLoginHandler to save after success, while the server gets
        // the encoded password and deviceId.
        if (phoneNumber == null || password == null) {
            return;
        }
        activity.phoneNumber = phoneNumber;
        activity.password = password;
        activity.login2Server(phoneNumber, PasswordEncoder.encode(password), activity.deviceId);
    }

    /**
     * 扫描二维码
     */
    @JavascriptInterface
    public void startActivity4Scan() {
        Intent intent = new Intent(activity.getApplicationContext(), CaptureActivity.class);
        intent.setAction("com.dorredex.bag.qrcode");
        activity.startActivity(intent);
    }

    /**
     * 前往登录页面
     */
    @JavascriptInterface
    public void tologin() {
        activity.startActivity(new Intent(activity.getApplicationContext(), NewLoginActivity.class));
    }
}
