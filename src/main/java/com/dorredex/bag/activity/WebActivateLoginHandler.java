/*
 * Completes the login started by WebActivateLoginTask. On message what 1 it reads the activity's
 * loginResult. Result 1 saves account and server connection settings, then opens HonorMainActivity
 * and finishes. Other known codes show a matching toast, and a null result shows a server error
 * toast. A weak reference lets a late message be dropped once the activity is gone.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.util.PasswordEncoder;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class WebActivateLoginHandler extends Handler {

    private WeakReference<WebActivateActivity> activityRef;

    public WebActivateLoginHandler(WebActivateActivity activity) {
        this.activityRef = new WeakReference<WebActivateActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        final WebActivateActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Only what 1 is handled; the task assigns loginResult before sending it, so the field
        // holds the latest reply here.
        switch (msg.what) {
            case 1:
                // A null loginResult is treated as the server failing to answer.
                if (activity.loginResult != null) {
                    activity.hideProgressIfShown();
                    switch (activity.loginResult.getResult()) {
                        // Result 1 is success. The password is stored encoded, and the phone
                        // number and company id go to accountPrefs. The phone number, user id and
                        // Openfire IP, port and domain go to normalPrefs. Then the main screen
                        // replaces this one.
                        case 1:
                            activity.accountPrefs
                                    .setPassword(PasswordEncoder.encode(activity.password));
                            activity.accountPrefs.setAccount(activity.phoneNumber);
                            activity.accountPrefs.setCompanyId(activity.loginResult.getCompanyID());
                            activity.normalPrefs.setPhoneNumber(activity.phoneNumber);
                            activity.normalPrefs.setUserId(activity.loginResult.getUserID());
                            activity.normalPrefs.setOpenfireIp(activity.loginResult.getOpenfireIP());
                            activity.normalPrefs
                                    .setOpenfirePort(activity.loginResult.getOpenfirePort());
                            activity.normalPrefs
                                    .setOpenfireDomain(activity.loginResult.getOpenfireDomain());
                            activity.startActivity(
                                    new Intent(activity, HonorMainActivity.class));
                            activity.finish();
                            break;
                        // Codes 2 to 5, 8 and 9 give toasts for: no such company account, service
                        // suspended, unknown phone number, wrong password, account not activated,
                        // and account expired. Any other code does nothing.
                        case 2:
                            ToastUtils.showToast(activity, "您的企业账号不存在");
                            break;
                        case 3:
                            ToastUtils.showToast(activity, "您的企业服务已暂停");
                            break;
                        case 4:
                            ToastUtils.showToast(activity, "亲~手机号码不存在呀");
                            break;
                        case 5:
                            ToastUtils.showToast(activity, "哎呀~密码不正确哦");
                            break;
                        case 8:
                            ToastUtils.showToast(activity, "亲！账号还未激活哦");
                            break;
                        case 9:
                            ToastUtils.showToast(activity, "哎呀~您的账号已过期啦");
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtils.showToast(activity, "服务器开小差啦~");
                }
                break;
            default:
                break;
        }
    }
    
}
