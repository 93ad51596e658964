/*
 * Starts or stops a service only after checking whether it runs. The check scans the entries
 * returned by ActivityManager.getRunningServices and compares their class names with the class's
 * full name.
 */
package com.dorredex.bag.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class ServiceUtils {
	public void startServiceIfNeeded(Context context, Class<?> cls) {
		String serviceName = cls.getName();
		if (!isServiceRunning(context, serviceName)) {
			Intent intent = new Intent(context, cls);
			context.startService(intent);
		}
	}

	public boolean isServiceRunning(Context context, String serviceName) {
		boolean isRunning = false;
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// At most 100 running services are checked, so a service beyond that count reads as
			// not running.
			List<RunningServiceInfo> runningList = manager.getRunningServices(100);
			for (Iterator<RunningServiceInfo> iterator = runningList.iterator(); iterator.hasNext();) {
				RunningServiceInfo serviceInfo = iterator.next();
				String sn = serviceInfo.service.getClassName();
				if (sn.equals(serviceName)) {
					isRunning = true;
					break;
				}
			}
		} catch (SecurityException sex) {
			sex.printStackTrace();
		}
		Log.i("ServiceUtils", "服务已经启动了？" + isRunning);
		return isRunning;
	}

	public void stopServiceIfRunning(Context context, Class<?> cls) {
		String serviceName = cls.getName();

		if (isServiceRunning(context, serviceName)) {
			Intent serviceIntent = new Intent(context, cls);
			context.stopService(serviceIntent);
		}
	}
}
