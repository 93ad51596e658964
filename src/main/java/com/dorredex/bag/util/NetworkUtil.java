package com.dorredex.bag.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

	/**
	 * 当前连接的网络类型：-1 没有网络，0 移动网络，1 WiFi，其余为ConnectivityManager的类型值
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	/** 是否有可用的网络 */
	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != -1;
	}

	/** 是否连着WiFi */
	public static boolean isWifiConnected(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
	}
}
