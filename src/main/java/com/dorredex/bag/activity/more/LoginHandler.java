/*
 * Runs on the activity's handler and turns the results of background login steps into screen
 * changes, toasts and stored preferences. Each worker runnable first writes its result into a
 * NewLoginActivity field (loginResult, pendingState, verifyResult or loginCode) and then sends a
 * message. The message's arg1 selects the case: 1 login, 2 code request, 3 code autofill, 4
 * countdown end, 5 code check, 6 password reset, 7 return to login, 8 portrait. The field must be
 * written before the message is sent, because the handler reads the field, not the message.
 */
package com.dorredex.bag.activity.more;

import android.view.View;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.HonorMainActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.PasswordEncoder;
import com.dorredex.bag.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.lang.ref.WeakReference;

class LoginHandler extends Handler {
    /**
     * Held weakly so that queued or delayed messages do not keep a finished activity alive.
     */
    private WeakReference<NewLoginActivity> activityRef;

    public LoginHandler(NewLoginActivity activity) {

        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        NewLoginActivity activity = this.activityRef.get();
        // Messages that arrive after the activity has been collected are dropped.
        if (activity == null) {
            return;
        }
        super.handleMessage(msg);
        switch(msg.arg1) {
            // Sent by LoginRunnable2 after login2server returns; the loading dialog is dismissed
            // whatever the outcome.
            case 1:
                BagApplication.getInstance().dismissLoadingDialog();
                // A null result skips the code switch and falls through to the generic
                // server-error toast below.
                if(activity.loginResult != null) {
                    switch(activity.loginResult.getResult()) {
                        case -1:
                            ToastUtils.showToast(activity, "服务器开小差啦");
                            return;
                        // Success stores the phone number, ids, IM server address, token and the
                        // two checkbox flags, then opens HonorMainActivity.
                        case 1:
                            activity.normalPrefs.setPhoneNumber(activity.loginResult.getPhoneNum());
                            activity.normalPrefs.setUserId(activity.loginResult.getUserID());
                            activity.accountPrefs.setCompanyId(activity.loginResult.getCompanyID());
                            activity.normalPrefs.setAutoLogin(activity.verifying);
                            activity.normalPrefs.setRememberPassword(Boolean.valueOf(activity.loggingIn));
                            activity.normalPrefs.setOpenfireIp(activity.loginResult.getOpenfireIP());
                            activity.normalPrefs.setOpenfirePort(activity.loginResult.getOpenfirePort());
                            activity.normalPrefs.setOpenfireDomain(activity.loginResult.getOpenfireDomain());
                            activity.accountPrefs.setAccount(activity.phoneNumber);
                            activity.accountPrefs.setToken(activity.loginResult.getToken());
                            // Calling intern() on both sides makes the reference test a content
                            // comparison, so the password is encoded and stored only when it
                            // differs from the value accountPrefs currently returns.
                            if(activity.password.intern() != activity.accountPrefs.getPassword().intern()) {
                                activity.accountPrefs.setPassword(PasswordEncoder.encode(activity.password));
                            }

                            // This activity is not finished here, so it stays on the back stack.
                            activity.startActivity(new Intent(activity, HonorMainActivity.class));
                            return;
                        case 2:
                            ToastUtils.showToast(activity, "您的企业账号不存在");
                            return;
                        case 3:
                            ToastUtils.showToast(activity, "您的企业服务已暂停");
                            return;
                        case 4:
                            ToastUtils.showToast(activity, "亲！手机号码不存在呀");
                            return;
                        case 5:
                            Toast.makeText(activity, "亲！密码不正确哦", Toast.LENGTH_SHORT).show();
                            return;
                        case 8:
                            ToastUtils.showToast(activity, "亲！账号未激活哦");
                            return;
                        case 9:
                            ToastUtils.showToast(activity, "亲！账号已停用喽");
                            return;
                        case 10:
                            ToastUtils.showToast(activity, "亲！试用账号已到期喽");
                            return;
                        // Result codes not listed, including 0, 6 and 7, end silently with no
                        // message.
                        default:
                            return;
                    }
                }

                ToastUtils.showToast(activity, "服务器开小差啦");
                return;
            // Sent by VerifyCodeFetcher; pendingState holds the server's answer to the code
            // request, and -1 is treated as no answer.
            case 2:
                activity.app.dismissLoadingDialog();
                if(activity.pendingState != -1) {
                    switch(activity.pendingState) {
                        // Every outcome except 1 removes the pending countdown tick, so the
                        // displayed seconds stop changing.
                        case 0:
                            Toast.makeText(activity, "亲！手机号码不存在哦", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                            break;
                        // 1 means the code was sent: the entered phone is shown, the screen
                        // switches to code entry and the countdown keeps running.
                        case 1:
                            activity.phoneNumberText.setText(activity.rawPhone);
                            activity.verifyCodeLayout.setVisibility(View.GONE);
                            activity.verifyPhoneLayout.setVisibility(View.VISIBLE);
                            activity.titleText.setText("填写验证码");
                            activity.backLayout.setVisibility(View.GONE);
                            Toast.makeText(activity, "验证码已发送，请稍等", Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            Toast.makeText(activity, "亲！企业服务已到期啦", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                            break;
                        case 3:
                            Toast.makeText(activity, "哎呀！验证码发送失败了", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                            break;
                        case 4:
                            Toast.makeText(activity, "验证码已经发送过不需要重新发送", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                            break;
                        case 5:
                            Toast.makeText(activity, "亲！账号已激活啦", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                            break;
                        case 6:
                            Toast.makeText(activity, "亲！账号还未激活哦", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                            break;
                        // Codes 21 and 25 are send-rate limits: one code per minute, and five per
                        // number per day.
                        case 21:
                            Toast.makeText(activity, "一分钟之内只能发送一条短信验证码", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                            break;
                        case 25:
                            Toast.makeText(activity, "一个手机号码每天只能发送五条短信验证码", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                            break;
                        // Any other code gets the generic send-failure toast.
                        default:
                            Toast.makeText(activity, "验证码发送粗错啦，请稍后再试！", Toast.LENGTH_LONG).show();
                            activity.handler.removeCallbacks(activity.countdownRunnable);
                    }
                } else {
                    Toast.makeText(activity, "服务器开小差啦", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            // Sent by CountdownRunnable on each tick while a code is stored in normalPrefs.
            case 3:
                activity.verifyCodeEdit.setText(activity.normalPrefs.getVerifyCode());
                return;
            // Sent by CountdownRunnable when the count reaches zero.
            case 4:
                activity.stopCountdown();
                return;
            // Sent by PhoneVerifyRunnable; a null verifyResult is reported as a server error and
            // the countdown is stopped.
            case 5:
                if(activity.verifyResult == null) {
                    Toast.makeText(activity, "服务器开小差啦", Toast.LENGTH_LONG).show();
                    activity.stopCountdown();
                    return;
                }

                switch(activity.verifyResult.getResult()) {
                    case 0:
                        Toast.makeText(activity, "亲！验证码填写错误啦", Toast.LENGTH_LONG).show();
                        activity.stopCountdown();
                        return;
                    // On success the account details are stored and the set-password screen is
                    // shown; the countdown tick is removed directly rather than through
                    // stopCountdown.
                    case 1:
                        activity.accountPrefs.setAccount(activity.verifyResult.getUserAccount());
                        activity.normalPrefs.setPhoneNumber(activity.phoneNumber);
                        activity.accountPrefs.setCompanyAccount(activity.verifyResult.getCompanyAccount());
                        activity.normalPrefs.setGender(activity.verifyResult.getGender());
                        activity.normalPrefs.setName(activity.verifyResult.getUserName());
                        activity.verifyPhoneLayout.setVisibility(View.GONE);
                        activity.setPasswordLayout.setVisibility(View.VISIBLE);
                        activity.titleText.setText("设置新密码");
                        activity.setPasswordButton.setText("确定");
                        activity.handler.removeCallbacks(activity.countdownRunnable);
                        return;
                    case 2:
                        Toast.makeText(activity, "亲！验证码超时喽", Toast.LENGTH_LONG).show();
                        activity.stopCountdown();
                        return;
                    // Unlisted verification codes change nothing.
                    default:
                        return;
                }
            // Sent by PasswordResetRunnable; loginCode is null when no reset answer has been
            // stored.
            case 6:
                if(activity.loginCode == null) {
                    Toast.makeText(activity, "服务器开小差啦", Toast.LENGTH_LONG).show();
                    return;
                }

                switch(activity.loginCode.intValue()) {
                    case 0:
                        Toast.makeText(activity, "哎呀！重置密码失败啦", Toast.LENGTH_SHORT).show();
                        return;
                    case 1:
                        // The new password is stored encoded, and message 7 is delayed one second
                        // so the success toast appears before the screen switches back.
                        activity.accountPrefs.setPassword(PasswordEncoder.encode(activity.newPassword));
                        Toast.makeText(activity, "密码重置成功", Toast.LENGTH_SHORT).show();
                        Message message = activity.handler.obtainMessage();
                        message.arg1 = 7;
                        activity.handler.sendMessageDelayed(message, 1000L);
                        return;
                    case 3:
                        Toast.makeText(activity, "亲！账号还未激活哦", Toast.LENGTH_LONG).show();
                        return;
                    default:
                        return;
                }
            // Returns to the login screen with the verified phone number and the stored password
            // filled in, and reloads the head image.
            case 7:
                activity.loadHeadImage();
                activity.accountEdit.setText(activity.phoneNumber);
                activity.loginPasswordEdit.setText(activity.accountPrefs.getPassword());
                activity.setPasswordLayout.setVisibility(View.GONE);
                activity.loginLayout.setVisibility(View.VISIBLE);
                activity.titleText.setText(R.string.app_name);
                return;
            // Sent by PortraitLoader; a null URL, including one left null by a failed lookup,
            // shows the default icon.
            case 8:
                String iconUrl = msg.getData().getString("iconUrl");
                if(iconUrl != null) {
                    // The default icon serves as the loading, empty-URI and failure image, and
                    // loaded portraits are cached in memory and on disk.
                    DisplayImageOptions options = new Builder().showImageOnLoading(R.drawable.man_default_icon).showImageForEmptyUri(R.drawable.man_default_icon).showImageOnFail(R.drawable.man_default_icon).cacheInMemory(true).cacheOnDisk(true).build();
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(iconUrl, activity.headImage, options);
                    return;
                }

                activity.headImage.setImageResource(R.drawable.man_default_icon);
        }
    }
}
