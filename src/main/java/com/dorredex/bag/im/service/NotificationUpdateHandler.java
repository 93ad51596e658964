/*
 * Handles an arg1 = 2 message by loading the service's avatarPath bitmap. It sets that bitmap as
 * the large icon of the service's current notification builder, then posts the builder under id 0,
 * replacing any notification with that id. The service is held weakly, so a destroyed service is
 * skipped rather than kept in memory.
 */
package com.dorredex.bag.im.service;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.BagImageLoader;

import java.lang.ref.WeakReference;

class NotificationUpdateHandler extends Handler {
	private WeakReference<IMChatService> serviceRef;

	public NotificationUpdateHandler(IMChatService service) {
		serviceRef = new WeakReference<IMChatService>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.arg1) {
		case 2:
			IMChatService service = serviceRef.get();
			if (service != null && service.notificationManager != null && service.notificationBuilder != null) {
				Bitmap bitmap;
				try {
					bitmap = BagImageLoader.getInstance(
							BagApplication.getInstance()).getBitmap(
							service.avatarPath);
					if (bitmap != null){
						service.notificationBuilder.setLargeIcon(bitmap);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} catch(Error e2){
					e2.printStackTrace();
				}
				service.notificationBuilder.setSmallIcon(R.drawable.icon_logo_notification_small_icon);
				service.notificationManager.notify(0,
						service.notificationBuilder.build());
			}

			break;
		}
	}
}
