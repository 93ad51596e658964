package com.dorredex.bag.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorredex.bag.application.BagApplication;

class NewGroupReceiver extends BroadcastReceiver
{
	final IMGroupService groupService;

	NewGroupReceiver(IMGroupService imgroupservice)
	{
		groupService = imgroupservice;
	}

	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if(intent.getAction().equals("newGroup"))
			{
				String s = intent.getStringExtra("groupSimpleName");
				String s1 = intent.getStringExtra("circleID");
				String s2 = intent.getStringExtra("groupUrl");
				String s3 = intent.getStringExtra("adminID");
				groupService.saveGroupRecord(s, s1, s2, s3);
				groupService.joinGroup(String.valueOf(BagApplication.getSPNormal().getUserId()), s1);
				abortBroadcast();
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
