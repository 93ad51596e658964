/*
 * Receives the BagService binder when the splash screen binds to it. When the auto-update
 * preference is on and Wi-Fi is connected, it starts an update through UpdateBinder.
 */
package com.dorredex.bag.activity.more;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.service.UpdateBinder;
import com.dorredex.bag.util.NetworkUtil;

/**
 * 启动界面-Service连接对象
 */
class LoginServiceConnection implements ServiceConnection {
	final NewSplashActivity activity;

	LoginServiceConnection(NewSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BagApplication.getInstance();
		// 判断是否在WiFi环境下，如果是，则启动自动更新
		if (BagApplication.getSPNormal().isAutoUpdate()) {
			UpdateBinder binder = (UpdateBinder) service;
			// A mobile-data connection skips the update even with the preference on.
			if (NetworkUtil.isWifiConnected(activity.app)) {
				binder.startUpdate();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
