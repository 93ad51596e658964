package com.dorredex.bag.im.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.activity.ChatActivity;
import com.dorredex.bag.im.activity.GroupChatActivity;
import com.dorredex.bag.im.cache.GroupDao;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.model.GroupProperty;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.util.DateUtil;

import java.util.Calendar;
import java.util.HashMap;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

class GroupMessageListener implements PacketListener
{
	final IMGroupService groupService;
	IMMessage message;

	GroupMessageListener(IMGroupService imgroupservice)
	{
		groupService = imgroupservice;
		message = new IMMessage();
	}

	private ImNotice buildNotice(String s, String s1, String s2, String s4)
	{
		ImNotice importantnotice = new ImNotice();
		importantnotice.setTitle(s4);
		importantnotice.setNoticeType(3);
		importantnotice.setContent(s);
		importantnotice.setFrom(s2);
		importantnotice.setFriendName(s2);
		importantnotice.setStatus(1);
		importantnotice.setNoticeTime(s1);
		return importantnotice;
	}

	private String resolveHeadUrl(String s)
	{
		if (IMGroupService.avatarPaths == null)
			IMGroupService.avatarPaths = new HashMap<String, String>();
		String s4 = IMGroupService.avatarPaths.get(s);
		if(s4 == null || s4.equals(""))
			s4 = GroupDao.getInstance().getSimpleName(s);
		return s4;
	}

	private void broadcastNewMessage(IMMessage immessage, ImNotice importantnotice, long l) {
		Intent intent = new Intent();
		intent.setAction("roster.newmessage");
		importantnotice.setId((new StringBuilder()).append(l).toString());
		intent.putExtra("immessage.key", immessage);
		intent.putExtra("notice", importantnotice);
		intent.putExtra("url", (new StringBuilder()).append(immessage.getFriendHeadUri()).toString());
		groupService.sendOrderedBroadcast(intent, null);
	}

	public void processPacket(Packet packet)
	{
		try
		{
			Message message1 = (Message)packet;
			String s = message1.getFrom();
			String s1 = StringUtils.parseResource(s);
			// the room nickname is the user id; skip our own messages
			if(String.valueOf(BagApplication.getSPNormal().getUserId()).equals(s1))
				return;
			String s2 = DateUtil.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss SSS");
			String s3 = message1.getBody();
			if(s3 != null && !"".equals(s3))
			{
				try
				{
					GroupProperty groupproperty = JSON.parseObject(s3, GroupProperty.class);
					if(groupproperty != null)
					{
						String s5 = groupproperty.getMsg();
						String s6 = groupproperty.getUserHeadUrl();
						String s7 = null;
						if(s5.contains("[kp_share]"))
							s7 = (new StringBuilder()).append("[kp_share]{\"kpId\":\"").append(groupproperty.getKpId()).append("\",\"m_i\":\"").append(groupproperty.getM_i()).append("\",\"m_n\": \"").append(ChatActivity.escapeJson(groupproperty.getM_n())).append("\",\"m_s\":\"").append(ChatActivity.escapeJson(groupproperty.getM_s())).append("\"}").toString();
						message.setTime(s2);
						if(s7 != null)
							message.setContent(s7);
						else
							message.setContent(s5);
						String s8 = s.split("/")[0];
						message.setFromSubJid(s8);
						message.setFromUserName(s1);
						message.setFriendHeadUri(s6);
						message.setMsgType(0);
						MessageDao.getInstance(BagApplication.getInstance()).insertMessage(message);
						ImNotice importantnotice = buildNotice(s5, s2, s1, s8);
						long l = NoticeDao.getInstance(BagApplication.getInstance()).insertNotice(importantnotice);
						if(l != -1L)
						{
							broadcastNewMessage(message, importantnotice, l);
							String s9 = resolveHeadUrl(s8);
							if(!s1.equals(String.valueOf(BagApplication.getSPNormal().getUserId())))
								groupService.onNewMessage(s9, s5, GroupChatActivity.class, s8, importantnotice, null);
						}
					}
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
					return;
				}
				catch(Error error)
				{
					error.printStackTrace();
					return;
				}
			}
		}
		catch(Exception exception1)
		{
			exception1.printStackTrace();
			return;
		}
	}
}
