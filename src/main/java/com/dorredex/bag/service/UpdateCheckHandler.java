/*
 * Drives the update dialog from two messages. HANDLER_CHECK takes a CheckUpdate from msg.obj; when
 * its result is 1, it creates the apk folder, starts a DownloadSizeThread that reports back to
 * this handler as DOWNLOAD_APK, and shows an UpdateDialog. DOWNLOAD_APK stores the apk byte size
 * and feeds the dialog its size and progress.
 */
package com.dorredex.bag.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.executor.UpdateDialog;
import com.dorredex.bag.thread.DownloadSizeThread;
import com.dorredex.bag.util.ButtonStyler;
import com.dorredex.bag.util.FileUtils;

import java.lang.ref.WeakReference;

/**
 * 异步Handler 处理更新检查 
 *
 */
class UpdateCheckHandler extends Handler {

	static final int HANDLER_CHECK = 1;
	static final int DOWNLOAD_APK = 2;
	
	private int apkSize = 0;
	private CheckUpdate update;
	private UpdateDialog downloader;
	private WeakReference<Context> contextRef;
	
	public UpdateCheckHandler(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case HANDLER_CHECK:
			update = (CheckUpdate) msg.obj;
			if(update != null) {
				int result = update.getResult();
				if(result == 1) { // 需要更新
					FileUtils.makeExternalDir("/bag/apk/");
					DownloadSizeThread thread = new DownloadSizeThread(this, DOWNLOAD_APK, update.getURL());
					thread.start();
					
					Context context = contextRef.get();
					if(context != null) {
						// The dialog is built with apkSize as it stands now, which is 0 on a first
						// check because this handler cannot process the size thread's reply until
						// this call returns.
						downloader = new UpdateDialog(BagApplication.getSPNormal(), update, context, new ButtonStyler(), apkSize);
						downloader.show();
					}
				}
			}
			break;
		case DOWNLOAD_APK:
			Bundle b = msg.getData();
			double filesize = b.getDouble("apksize");
			apkSize = b.getInt("apkByteSize");
			if(update != null) {
				String save = Environment.getExternalStorageDirectory() + "/bag/apk/" + FileUtils.getLastPathSegment(update.getURL());
				if(downloader != null) {
					downloader.showFileSize(filesize);
					// Progress is the byte count FileUtils.getAvailableBytes gives for the save
					// path divided by apkSize; for example, 2,500,000 of 10,000,000 bytes gives
					// 0.25.
					double progress = (double) FileUtils.getAvailableBytes(save) / (double) apkSize;
					downloader.updateProgress(progress);
					downloader.setProgress(apkSize, FileUtils.getAvailableBytes(save));
				}
			}
			break;
		}
	}
	
}
