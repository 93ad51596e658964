/*
 * Fetches the signed-in account's circle list through ImEngine and stores it in the service's
 * shared chatGroups field. It then records each circle locally and joins its group chat as the
 * current user. The task does nothing when the service has no handler. When the engine returns
 * null, chatGroups stays null and nothing is joined.
 */
package com.dorredex.bag.im.service;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.ChatGroup;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.util.BeanFactory;

import java.util.Iterator;

class CircleLoadTask
    implements Runnable
{
	final IMGroupService groupService;

	CircleLoadTask(IMGroupService groupService)
	{
		this.groupService = groupService;
	}

	public void run()
	{
		if(groupService.handler == null)
			return;
		groupService.handler.obtainMessage().arg1 = 1;
		ImEngine engine = BeanFactory.getImpl(ImEngine.class);
		groupService.chatGroups = engine.getCircleList(BagApplication.getSPAccount());
		if(groupService.chatGroups == null)
			return;
		for(Iterator<ChatGroup> iterator = groupService.chatGroups.iterator(); iterator.hasNext();)
		{
			ChatGroup group = iterator.next();
			String circleName = group.getCircleName();
			int circleId = group.getCircleID();
			String iconUrl = group.getCircleIcon();
			long adminId = group.getAdminID();
			// The int circle id and long admin id become decimal strings, e.g. 42 and 7 give "42"
			// and "7", because saveGroupRecord and joinGroup take string ids.
			groupService.saveGroupRecord(circleName, (new StringBuilder()).append("").append(circleId).toString(), iconUrl, (new StringBuilder()).append("").append(adminId).toString());
			groupService.joinGroup(String.valueOf(BagApplication.getSPNormal().getUserId()), (new StringBuilder()).append("").append(circleId).toString());
		}

	}
}
