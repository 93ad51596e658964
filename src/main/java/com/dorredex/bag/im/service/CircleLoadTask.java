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

	CircleLoadTask(IMGroupService imgroupservice)
	{
		groupService = imgroupservice;
	}

	public void run()
	{
		if(groupService.handler == null)
			return;
		groupService.handler.obtainMessage().arg1 = 1;
		ImEngine imengine = BeanFactory.getImpl(ImEngine.class);
		groupService.chatGroups = imengine.getCircleList(BagApplication.getSPAccount());
		if(groupService.chatGroups == null)
			return;
		for(Iterator<ChatGroup> iterator = groupService.chatGroups.iterator(); iterator.hasNext();)
		{
			ChatGroup chatgroup = iterator.next();
			String s = chatgroup.getCircleName();
			int i = chatgroup.getCircleID();
			String s1 = chatgroup.getCircleIcon();
			long l = chatgroup.getAdminID();
			groupService.saveGroupRecord(s, (new StringBuilder()).append("").append(i).toString(), s1, (new StringBuilder()).append("").append(l).toString());
			groupService.joinGroup(String.valueOf(BagApplication.getSPNormal().getUserId()), (new StringBuilder()).append("").append(i).toString());
		}

	}
}
