/*
 * Loads a group avatar image for the given URL through BagImageLoader, then posts a message with
 * arg1 set to 2 to the service's handler, the value GroupNotificationHandler acts on to finish and
 * show the group notification.
 */
package com.dorredex.bag.im.service;

import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.BagImageLoader;

class AvatarPrefetchTask
    implements Runnable
{
	final IMGroupService groupService;
	final String url;

	AvatarPrefetchTask(IMGroupService groupService, String s)
	{
		this.groupService = groupService;
		url = s;
	}

	public void run()
	{
		// With no handler there is nobody to notify, so the image is not loaded either.
		if(groupService.handler == null)
			return;
		Message message = groupService.handler.obtainMessage();
		message.arg1 = 2;
		try
		{
			BagImageLoader.getInstance(BagApplication.getInstance()).getBitmap(url);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		// Sent even when loading failed, so the notification still goes out, only without the
		// large icon.
		groupService.handler.sendMessage(message);
	}
}
