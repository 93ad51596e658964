/*
 * Handles the upload service's Messages while holding the service only by weak reference. Code 1
 * starts an upload from the Bundle built by the IPC stub, code 3 stops the upload whose id is in
 * arg1, and code 2 pushes state to registered callbacks. Code 6 refreshes the notification with
 * the average rate. Codes 4 and 5 send the ordered change_state broadcast and refresh the
 * notification, and code 5 also shows a result toast. Each branch catches and logs its own
 * exceptions.
 */
package com.dorredex.bag.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.NetworkUtil;

import java.lang.ref.WeakReference;

/**
 * 异步Handler 处理文件上传、取消与上传状态通知
 *
 */
class TransferMessageHandler extends Handler {
	
	private WeakReference<FileTransferService> serviceRef;
	
	public TransferMessageHandler(FileTransferService service) {
		serviceRef = new WeakReference<FileTransferService>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // 开始上传
			try {
				Bundle bundle = msg.getData();
				String uploadpath = bundle.getString("uri");
				
				if(NetworkUtil.isNetworkAvailable(BagApplication.getInstance())) {
					// The uri value may hold several paths joined by semicolons; each becomes one
					// element of the array passed to startUpload.
					serviceRef.get().startUpload(uploadpath.split(";"),
							bundle.getString("title"),
							bundle.getString("content"),
							bundle.getInt("kp_type"),
							bundle.getInt("kp_id"),
							bundle.getString("img_uri"),
							bundle.getString("node"),
							bundle.getString("ip"),
							bundle.getInt("port"),
							bundle.getInt("node_id"));
				} else {
					Toast.makeText(BagApplication.getInstance(), "哎呀~网络不给力~", Toast.LENGTH_SHORT).show();
				}
				
				// The wake and Wi-Fi locks are taken whether or not the network was available. If
				// the service has been collected, get() returns null and the resulting
				// NullPointerException is caught below.
				serviceRef.get().acquireWakeLock();
				serviceRef.get().acquireWifiLock();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3: // 取消上传
			try {
				if(NetworkUtil.isNetworkAvailable(BagApplication.getInstance())) {
					serviceRef.get().stopUpload(null, msg.arg1);
				} else {
					Toast.makeText(BagApplication.getInstance(), "哎呀~网络不给力~", Toast.LENGTH_SHORT).show();
				}
				
				serviceRef.get().acquireWakeLock();
				serviceRef.get().acquireWifiLock();
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		case 2: // 回传上传状态
			try {
				serviceRef.get().notifyCallbacks(null, msg.arg1);
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		case 6: // 以平均上传速率刷新通知
			try {
				serviceRef.get().updateNotification(serviceRef.get().getAverageUploadRate(), 1);
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		case 4: // 发送状态广播并刷新通知
			try {
				Intent intent = new Intent("change_state");
				serviceRef.get().sendOrderedBroadcast(intent, null);
			} catch(Exception e) {
				e.printStackTrace();
			}
			try {
				serviceRef.get().updateNotification(-1, msg.arg2);
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		case 5: // 发送状态广播，刷新通知并提示上传结果
			try {
				Intent intent = new Intent("change_state");
				serviceRef.get().sendOrderedBroadcast(intent, null);
				
				// arg1 carries the task id used to look up the title and arg2 the state. An id of
				// 0 skips everything but the broadcast, and only states 4 (finished) and 5 (error)
				// show a toast.
				int what = msg.arg1;
				if(what != 0) {
					int state = msg.arg2;
					serviceRef.get().updateNotification(-1, state);
					String title = serviceRef.get().getLogTitle(what);
					if(title != null) {
						if(state == 4) {
							Toast.makeText(serviceRef.get(), "恭喜您！《" + title + "》上传完成啦~", Toast.LENGTH_SHORT).show();
						} else if(state == 5) {
							Toast.makeText(serviceRef.get(), "《" + title + "》上传出错啦~", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		default:break;
		}
	}
	
}
