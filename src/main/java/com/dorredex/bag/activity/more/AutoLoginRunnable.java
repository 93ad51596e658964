/*
 * Performs the background auto-login that navigateNext starts when a token is stored and the
 * network is up. It posts the stored account, password and device id to the login endpoint, then
 * writes loginResult and loginSuccess on the activity. It always ends by sending
 * HANDLE_AUTO_LOGIN, so SplashHandler reads those fields on the main thread even after an
 * exception.
 */
package com.dorredex.bag.activity.more;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.LoginResult;
import com.dorredex.bag.util.HttpUtil;

import java.util.HashMap;

/**
 * 后台自动登录服务器
 */
class AutoLoginRunnable implements Runnable {
	final NewSplashActivity activity;

	AutoLoginRunnable(NewSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			String loginUrl = "https://login.example/BagServer/login.mob";//企业端登录接口地址
			map.put("account", BagApplication.getSPAccount().getAccount());
			map.put("password", BagApplication.getSPAccount().getPassword());
			map.put("imie", BagApplication.getSPAccount().getImei());
			String jsonString = HttpUtil.post(loginUrl, map);
			// Rejects null, empty, "[]" and the two error marker strings; because the empty string
			// is excluded first, the substring check below cannot go out of range.
			if (jsonString != null && !"".equals(jsonString) && !"TIMEOUTERROR".equals(jsonString)
					&& !(jsonString.equals("[]")) && !"OTHERERROR".equals(jsonString)) {
				// 返回结果应为JSON对象
				if (jsonString.substring(0, 1).equals("{")) {
					// A body of length 2 or less, such as "{}", counts as a failed login.
					if (jsonString.length() > 2) {
						activity.loginResult = JSON.parseObject(jsonString, LoginResult.class);
						// 服务器返回登陆结果状态
						if (activity.loginResult.getResult() == 1) {
							BagApplication.getSPAccount().setToken(activity.loginResult.getToken());
							BagApplication.getSPAccount().setCompanyId(activity.loginResult.getCompanyID());
							// 自动登录成功
							activity.loginSuccess = true;
							BagApplication.getSPNormal().setAutoOnline(true);
						} else {
							activity.loginSuccess = false;
						}
					} else {
						activity.loginSuccess = false;
					}
				} else {
					activity.loginSuccess = false;
				}
			} else {
				activity.loginSuccess = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.loginSuccess = false;
		}
		activity.splashHandler.sendEmptyMessage(SplashHandler.HANDLE_AUTO_LOGIN);
	}
}
