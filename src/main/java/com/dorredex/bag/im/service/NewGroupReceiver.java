/*
 * Handles the ordered "newGroup" broadcast that SystemMessageListener sends when a circle is
 * created. It saves the group record from the intent's extras and joins the group chat as the
 * current user.
 */
package com.dorredex.bag.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorredex.bag.application.BagApplication;

class NewGroupReceiver extends BroadcastReceiver
{
	final IMGroupService groupService;

	NewGroupReceiver(IMGroupService groupService)
	{
		this.groupService = groupService;
	}

	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if(intent.getAction().equals("newGroup"))
			{
				String groupName = intent.getStringExtra("groupSimpleName");
				String circleId = intent.getStringExtra("circleID");
				String groupUrl = intent.getStringExtra("groupUrl");
				String adminId = intent.getStringExtra("adminID");
				groupService.saveGroupRecord(groupName, circleId, groupUrl, adminId);
				groupService.joinGroup(String.valueOf(BagApplication.getSPNormal().getUserId()), circleId);
				// Stops the ordered broadcast here so receivers of lower priority never see the
				// new-group event.
				abortBroadcast();
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
