/*
 * Reports one APK download through UpdateManager's notification and installs the file when the
 * download finishes. onStart must run before onLoading, because it builds the notification that
 * onLoading rewrites. On success the callback cancels the progress notification, shows the
 * finished one and passes savePath plus the manager's apkName to installApk. On failure it only
 * shows the finished notification.
 */
package com.dorredex.bag.util;

import android.content.Context;

import com.jallevan.bag.R;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class DownloadCallback extends AjaxCallBack<File> {
	final String savePath;
	final Context context;
	final UpdateManager updateManager;

	DownloadCallback(UpdateManager updateManager2, Context context, String savePath) {
		this.updateManager = updateManager2;
		this.context = context;
		this.savePath = savePath;
	}
	@Override
	public void onStart() {
		// 显示通知条
		updateManager.initNotification(context);
		updateManager.showNotification();//可以实时显示下载进度
		super.onStart();
	}
	@Override
	public void onLoading(long count, long current) {
		// Progress as a whole percentage: 512 of 2048 bytes gives 0.25 × 100 = 25.
		int nowProgress = (int)(((double) current / (double) count) * 100);
		updateManager.notification.contentView.setProgressBar(R.id.notification_downloading_pb,
				100, nowProgress, false);
		updateManager.notification.contentView.setTextViewText(
				R.id.notification_downloading_pb_text, nowProgress + "%");
		updateManager.showNotification();
		super.onLoading(count, current);
	}
	@Override 
	public void onSuccess(File t) {
		updateManager.cancelNotification();
		//下载完毕后变换通知形式
		updateManager.showFinishedNotification(context,"");
		updateManager.installApk(context,savePath+updateManager.apkName);
		super.onSuccess(t);
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		updateManager.showFinishedNotification(context,"");
		super.onFailure(t, errorNo, strMsg);
	}
}
