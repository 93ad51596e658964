/*
 * Runs the explicit server login on a background thread: login2server gets the account prefs and
 * credentials, its result goes into loginResult, and HANDLE_LOGIN_SERVER tells SplashHandler to
 * act on it.
 */
package com.dorredex.bag.activity.more;

/**
 * 登录服务器
 */
class LoginRunnable implements Runnable {
	final NewSplashActivity activity;
	final String account;
	final String password;
	final String imei;

	LoginRunnable(NewSplashActivity activity, final String account, final String password, 
			final String imei) {
		this.activity = activity;
		this.account = account;
		this.password = password;
		this.imei = imei;
	}

	@Override
	public void run() {
		try {
			activity.loginResult = activity.loginEngine.login2server(
					activity.accountPrefs, account, password, imei);
			// Sent only when login2server returns; if it throws, the exception is only printed and
			// no message follows.
			activity.splashHandler.sendEmptyMessage(SplashHandler.HANDLE_LOGIN_SERVER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
