/*
 * Runs the splash screen's navigation on the main thread, driven by delayed messages from
 * navigateNext and by the login runnables. It holds the activity only through a weak reference, so
 * queued messages such as the 1000 ms delayed ones don't keep a destroyed screen alive, and it
 * drops a message once that reference is cleared. Login outcomes come from the activity's
 * loginResult and loginSuccess fields, which the runnables set before sending their message.
 */
package com.dorredex.bag.activity.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.activity.HonorMainActivity;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 该Handler中处理不同的事件，包括登陆引导页、登陆APP和其他事件
 */
class SplashHandler extends Handler {
	private WeakReference<NewSplashActivity> activityRef;

	/**从LOGO页面跳转到引导页*/
	static final int GO_TO_GUIDE = 10;
	/**从LOGO页面跳转到登陆界面*/
	static final int GO_TO_LOGIN = 12;
	/**登陆到服务器完成*/
	static final int HANDLE_LOGIN_SERVER = 13;
	/**自动登陆服务器完成*/
	static final int HANDLE_AUTO_LOGIN = 11;
	
	public SplashHandler(NewSplashActivity activity) {
		activityRef = new WeakReference<NewSplashActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		NewSplashActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.what) {
		case GO_TO_GUIDE://显示引导界面
			// Hides the logo area and shows the guide pager, whose last page holds the activate
			// button.
			activity.splashStartLayout.setVisibility(View.GONE);
			activity.guidePageLayout.setVisibility(View.VISIBLE);
			break;
		case GO_TO_LOGIN://跳转到登录页面
			activity.startActivity(new Intent(activity, NewLoginActivity.class));
			activity.finish();
			break;
		case HANDLE_LOGIN_SERVER://登陆到服务器完成
			// With no result, the toast below is shown and only finish runs, so no other screen
			// opens.
			if (activity.loginResult != null) {// 登录结果为空表示登录请求失败
				switch (activity.loginResult.getResult()) {
				case 1:// 成功
					activity.normalPrefs.setPhoneNumber(activity.loginResult.getPhoneNum());
					activity.normalPrefs.setUserId(activity.loginResult.getUserID());
					activity.accountPrefs.setCompanyId(activity.loginResult.getCompanyID());
					// 保存openfire的IP地址
					activity.normalPrefs.setOpenfireIp(activity.loginResult.getOpenfireIP());
					// 保存openfire的端口
					activity.normalPrefs.setOpenfirePort(activity.loginResult.getOpenfirePort());
					// 保存openfire的域名
					activity.normalPrefs.setOpenfireDomain(activity.loginResult.getOpenfireDomain());
					// 保存token
					activity.accountPrefs.setToken(activity.loginResult.getToken());
					activity.startActivity(new Intent(activity, HonorMainActivity.class));
					break;
				case 2:// 您的企业账号不存在
					ToastUtils.showToast(activity, "您的企业账号不存在");
					activity.startActivity(new Intent(activity, NewLoginActivity.class));
					break;
				case 3:// 您的企业暂停服务
					ToastUtils.showToast(activity, "您的企业服务已暂停");
					activity.startActivity(new Intent(activity, NewLoginActivity.class));
					break;
				case 4:// 您的手机号不存在
					ToastUtils.showToast(activity, "很抱歉，您的手机号码不存在");
					activity.startActivity(new Intent(activity, NewLoginActivity.class));
					break;
				case 5:// 密码错误
					ToastUtils.showToast(activity, "密码不正确，请重新填写");
					activity.startActivity(new Intent(activity, NewLoginActivity.class));
					break;
				case 9:// 您的账号已停用
					ToastUtils.showToast(activity, "很抱歉，您的账号已停用");
					activity.startActivity(new Intent(activity, NewLoginActivity.class));
					break;
				case 8:// 您的账号未激活
					ToastUtils.showToast(activity, "您的账号未激活");
					activity.startActivity(new Intent(activity, NewLoginActivity.class));
					break;
				case 10:// 您的试用账号已到期
					ToastUtils.showToast(activity, "很抱歉，您的试用账号已到期");
					activity.startActivity(new Intent(activity, NewLoginActivity.class));
					break;
				// Any result code not listed above opens no screen; the activity still finishes
				// after the switch.
				default:
					break;
				}
			} else {
				ToastUtils.showToast(activity, "登录失败，请检查您的网络设置");
			}
			activity.finish();
			break;
		case HANDLE_AUTO_LOGIN://自动登录服务器完成
			//自动登录成功则进入首页，否则重新登录或跳转到登录界面
			if (activity.loginSuccess) {// 登陆成功跳应用首页
				activity.startActivity(new Intent(activity, HonorMainActivity.class));
			}else if (activity.normalPrefs.isAutoLogin()) {// 重新登录服务器
				activity.loginToServer(activity.accountPrefs.getAccount(), 
						activity.accountPrefs.getPassword(), activity.accountPrefs.getImei());
			}else {
				activity.startActivity(new Intent(activity, NewLoginActivity.class));
			}
			activity.finish();
			break;
		default:
			break;
		}
	}
}
