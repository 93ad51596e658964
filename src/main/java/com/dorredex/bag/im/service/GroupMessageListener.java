/*
 * Listens for group chat messages. Each message body is parsed from JSON into a GroupProperty and
 * stored through MessageDao, and a matching notice is stored through NoticeDao. An ordered
 * "roster.newmessage" broadcast goes out, and the service raises a new-message notification.
 * Packets sent by the current user, empty bodies and unparsable bodies are dropped. Every failure
 * is printed and swallowed so the connection's listener keeps running.
 */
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
	/**
	 * One IMMessage instance is reused for every packet, so each call overwrites the fields left
	 * by the previous one before inserting and broadcasting it.
	 */
	IMMessage message;

	GroupMessageListener(IMGroupService service)
	{
		groupService = service;
		message = new IMMessage();
	}

	/**
	 * The notice's title is the room address and the sender id fills both from and friend name;
	 * type 3 and status 1 are fixed for every group notice.
	 */
	private ImNotice buildNotice(String content, String time, String sender, String roomJid)
	{
		ImNotice notice = new ImNotice();
		notice.setTitle(roomJid);
		notice.setNoticeType(3);
		notice.setContent(content);
		notice.setFrom(sender);
		notice.setFriendName(sender);
		notice.setStatus(1);
		notice.setNoticeTime(time);
		return notice;
	}

	/**
	 * Looks up the room address in the shared static avatarPaths map, creating the map on first
	 * use. A missing or empty entry falls back to the room's simple name from GroupDao.
	 */
	private String resolveHeadUrl(String roomJid)
	{
		if (IMGroupService.avatarPaths == null)
			IMGroupService.avatarPaths = new HashMap<String, String>();
		String groupName = IMGroupService.avatarPaths.get(roomJid);
		if(groupName == null || groupName.equals(""))
			groupName = GroupDao.getInstance().getSimpleName(roomJid);
		return groupName;
	}

	/**
	 * The notice id is the row id from NoticeDao as a decimal string. The url extra is built with
	 * StringBuilder, so a null head URI travels as the text "null".
	 */
	private void broadcastNewMessage(IMMessage immessage, ImNotice notice, long noticeId) {
		Intent intent = new Intent();
		intent.setAction("roster.newmessage");
		notice.setId((new StringBuilder()).append(noticeId).toString());
		intent.putExtra("immessage.key", immessage);
		intent.putExtra("notice", notice);
		intent.putExtra("url", (new StringBuilder()).append(immessage.getFriendHeadUri()).toString());
		groupService.sendOrderedBroadcast(intent, null);
	}

	public void processPacket(Packet packet)
	{
		try
		{
			Message packetMessage = (Message)packet;
			String from = packetMessage.getFrom();
			String senderId = StringUtils.parseResource(from);
			// the room nickname is the user id; skip our own messages
			if(String.valueOf(BagApplication.getSPNormal().getUserId()).equals(senderId))
				return;
			// The stored time has millisecond precision, so messages arriving within the same
			// second still sort in order.
			String time = DateUtil.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss SSS");
			String body = packetMessage.getBody();
			if(body != null && !"".equals(body))
			{
				try
				{
					GroupProperty property = JSON.parseObject(body, GroupProperty.class);
					if(property != null)
					{
						String text = property.getMsg();
						String headUrl = property.getUserHeadUrl();
						String shareContent = null;
						// Share messages are rebuilt as the "[kp_share]" marker followed by a JSON
						// object. m_n and m_s are escaped through ChatActivity.escapeJson, while
						// kpId and m_i are inserted as they are. The notice below keeps the raw
						// text.
						if(text.contains("[kp_share]"))
							shareContent = (new StringBuilder()).append("[kp_share]{\"kpId\":\"").append(property.getKpId()).append("\",\"m_i\":\"").append(property.getM_i()).append("\",\"m_n\": \"").append(ChatActivity.escapeJson(property.getM_n())).append("\",\"m_s\":\"").append(ChatActivity.escapeJson(property.getM_s())).append("\"}").toString();
						message.setTime(time);
						if(shareContent != null)
							message.setContent(shareContent);
						else
							message.setContent(text);
						String roomJid = from.split("/")[0];
						message.setFromSubJid(roomJid);
						message.setFromUserName(senderId);
						message.setFriendHeadUri(headUrl);
						message.setMsgType(0);
						MessageDao.getInstance(BagApplication.getInstance()).insertMessage(message);
						ImNotice notice = buildNotice(text, time, senderId, roomJid);
						long noticeId = NoticeDao.getInstance(BagApplication.getInstance()).insertNotice(notice);
						// A row id of -1 means the notice was not stored; then no broadcast or
						// notification follows, though the message itself is already saved.
						if(noticeId != -1L)
						{
							broadcastNewMessage(message, notice, noticeId);
							String groupName = resolveHeadUrl(roomJid);
							if(!senderId.equals(String.valueOf(BagApplication.getSPNormal().getUserId())))
								groupService.onNewMessage(groupName, text, GroupChatActivity.class, roomJid, notice, null);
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
