/*
 * Base for group chat screens over a Smack MultiUserChat. onCreate reads the group name,
 * first-create flag and circle ID from the intent and derives the room JID from the circle ID. It
 * then either reuses the room already held in IMGroupService.groupChats or, on first creation,
 * announces the new group with an ordered broadcast. onResume loads up to 150 stored messages,
 * registers for new-message broadcasts, sets the group's notices to status 0 and records the room
 * as the current JID, which onPause resets. Plain and share messages are stored and shown locally
 * first, then sent to the room as JSON built from a GroupProperty.
 */
package com.dorredex.bag.im.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.cache.GroupDao;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.model.GroupProperty;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.service.IMGroupService;
import com.dorredex.bag.im.util.DateUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public abstract class AGroupChatActivity extends ActivitySupport {
	/**
	 * Null until a room is found in IMGroupService.groupChats; while it is null, outgoing messages
	 * are kept locally but not sent.
	 */
	private org.jivesoftware.smackx.muc.MultiUserChat multiUserChat = null;

	/**
	 * 聊天群组的Jid
	 */
	protected String groupJid;
	/**
	 * 聊天群组的名称
	 */
	protected String groupName;
	/**
	 * 是否首次创建
	 */
	protected boolean firstCreate;
	/**
	 * 圈子的id
	 */
	protected String circleId;

	/**
	 * The launching intent, kept so that sendNewGroupBroadcast can read the group URL from it.
	 */
	private Intent intent;

	/**
	 * 添加一条群消息通知
	 */
	private void saveGroupNotice(String msg, String time, String imageUrl,
			String from, String fromUserName, String groupId) {
		NoticeDao noticeDao = NoticeDao.getInstance(context);
		ImNotice notice = new ImNotice();
		notice.setNoticeType(3);
		notice.setNoticeTime(time);
		notice.setContent(msg);
		notice.setFrom(fromUserName);
		notice.setStatus(0);
		notice.setFriendHead(imageUrl);
		notice.setFriendName(fromUserName);
		noticeDao.countNoticesByTitle(groupId);
		noticeDao.insertNotice(notice);
	}

	/**
	 * 转换为json字符串
	 */
	private String toJsonSimple(GroupProperty property) {
		// Each value passes through String.valueOf and then JSONObject.quote, so quotes and
		// backslashes are escaped and a null field becomes the string "null". For example, msg
		// "hi" with a null head URL gives output that begins {"msg":"hi","userHeadUrl":"null",
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"msg\":" + JSONObject.quote(String.valueOf(property.getMsg())) + ",");
		sb.append("\"userHeadUrl\":" + JSONObject.quote(String.valueOf(property.getUserHeadUrl())) + ",");
		sb.append("\"userID\":" + JSONObject.quote(String.valueOf(property.getUserID())) + ",");
		sb.append("\"userName\":" + JSONObject.quote(String.valueOf(property.getUserName())));
		sb.append("}");
		return sb.toString();
	}

	/**
	 * 发送分享消息
	 */
	protected void sendKpShare(int contentType, String jid,
			GroupProperty property) throws XMPPException {
		// The local copy gets a "[kp_share]" prefix and hand-built JSON in which only m_n and m_s
		// are escaped, while the room receives the full property JSON.
		String time = DateUtil.formatCalendar(Calendar.getInstance(),
				"yyyy-MM-dd HH:mm:ss SSS");
		// 自己显示
		String chatMessage = "[kp_share]{\"kpId\":\"" + property.getKpId()
				+ "\",\"m_i\":\"" + property.getM_i()
				+ "\",\"m_n\": \"" + ChatActivity.escapeJson(property.getM_n()) + "\",\"m_s\":\""
				+ ChatActivity.escapeJson(property.getM_s()) + "\"}";
		// 发给服务器的
		String jsonBody = "";
		// msg is not set here, so toJsonFull sends whatever msg the property already holds. If
		// serialisation fails, the body falls back to the empty string.
		try {
			jsonBody = toJsonFull(property);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (java.lang.Error ee){
			ee.printStackTrace();
		}
		IMMessage bagMsg = new IMMessage();
		bagMsg.setMsgType(1);
		bagMsg.setFromSubJid(jid);
		bagMsg.setContent(chatMessage);
		bagMsg.setTime(time);
		bagMsg.setContentType(contentType);
		bagMsg.setFriendHeadUri(property.getUserHeadUrl());
		String displayName = getUserNameFromJid(jid);
		bagMsg.setFromUserName(displayName);
		messages.add(bagMsg);
		MessageDao.getInstance(context).insertMessage(bagMsg);
		refreshMessages(messages);
		// 发送
		if (multiUserChat != null) {
			multiUserChat.sendMessage(jsonBody);
		}
	}

	/**
	 * 展示接收过来的群消息
	 */
	protected abstract void showMessage(final IMMessage chatMessage);

	/**
	 * 发送聊天消息
	 * 
	 * @param addNotice
	 *            是否同时保存一条群消息通知
	 */
	protected void sendGroupMessage(String msg, boolean addNotice,
			String friendImageUrl, String jid, int contentType,
			GroupProperty property) {
		String time = DateUtil.formatCalendar(Calendar.getInstance(),
				"yyyy-MM-dd HH:mm:ss SSS");
		Message message = new Message();
		message.setProperty("immessage.time", time);
		// 发给服务器的
		String jsonBody;
		// Copies the text into the property so the room receives it inside the JSON body.
		try {
			// 发送聊天消息，聊天内容是聊天本身
			property.setMsg(msg);
			jsonBody = toJsonSimple(property);
		} catch (Exception e) {
			e.printStackTrace();
			jsonBody = "";
		} catch (java.lang.Error ee) {
			ee.printStackTrace();
			jsonBody = "";
		}
		message.setBody(msg);
		String displayName = getUserNameFromJid(jid);
		// The room is looked up again only when a notice is requested; otherwise the room found in
		// onCreate is used.
		if (addNotice) {
			multiUserChat = IMGroupService.groupChats.get(jid);
			saveGroupNotice(msg, time, friendImageUrl, displayName,
					property.getUserName(), jid);
		}
		IMMessage bagMsg = new IMMessage();
		bagMsg.setMsgType(1);
		bagMsg.setFromSubJid(jid);
		bagMsg.setContent(msg);
		bagMsg.setTime(time);

		bagMsg.setFriendHeadUri(friendImageUrl);
		bagMsg.setFromUserName(displayName);
		bagMsg.setContentType(contentType);
		// Failures while storing or refreshing are printed and do not stop the send below.
		try {
			messages.add(bagMsg);
			MessageDao.getInstance(context).insertMessage(bagMsg);
			refreshMessages(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 发送
		if (multiUserChat != null) {
			try {
				multiUserChat.sendMessage(jsonBody);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (java.lang.Error ee){
				ee.printStackTrace();
			}
		}
	}

	void sendNewGroupBroadcast() {
		// This local intent shadows the field. The group URL is read from the launching intent
		// through this.intent, so this method must run after onCreate has stored it.
		Intent intent = new Intent();
		intent.setAction("newGroup");
		intent.putExtra("groupSimpleName", groupName);
		intent.putExtra("circleID", circleId);
		intent.putExtra("groupUrl", this.intent.getStringExtra("groupUrl"));
		// The admin ID is sent as a String built from the stored user ID.
		intent.putExtra("adminID", "" + normalPrefs.getUserId());
		sendOrderedBroadcast(intent, null);
	}

	/**
	 * Returns the part before the first "@", so "name@server" gives "name"; a JID without "@" is
	 * returned whole, and null gives null.
	 */
	protected String getUserNameFromJid(String jid) {
		// 获取发消息的群成员
		String displayName = null;
		if (jid != null) {
			String[] split = jid.split("@");
			if (split != null) {
				displayName = split[0];
			}
		}
		return displayName;
	}

	/**
	 * 动态更新聊天界面
	 */
	protected abstract void refreshMessages(List<IMMessage> messages2);

	/***
	 * 广播接收消息的Receiver
	 */
	private BroadcastReceiver messageReceiver = new GroupMessageReceiver(this);

	/**
	 * 获取当前聊天好友的消息列表
	 */
	protected List<IMMessage> getMessages() {
		return messages;
	}

	/**
	 * 消息列表
	 */
	List<IMMessage> messages = null;

	/**
	 * 转换为json字符串
	 */
	private String toJsonFull(GroupProperty property) {
		// Uses the same escaping as toJsonSimple and adds the share fields m_s, m_i, kpId and m_n.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"msg\":" + JSONObject.quote(String.valueOf(property.getMsg())) + ",");
		sb.append("\"userHeadUrl\":" + JSONObject.quote(String.valueOf(property.getUserHeadUrl())) + ",");
		sb.append("\"userID\":" + JSONObject.quote(String.valueOf(property.getUserID())) + ",");
		sb.append("\"userName\":" + JSONObject.quote(String.valueOf(property.getUserName())) + ",");
		sb.append("\"m_s\":" + JSONObject.quote(String.valueOf(property.getM_s())) + ",");
		sb.append("\"m_i\":" + JSONObject.quote(String.valueOf(property.getM_i())) + ",");
		sb.append("\"kpId\":" + JSONObject.quote(String.valueOf(property.getKpId())) + ",");
		sb.append("\"m_n\":" + JSONObject.quote(String.valueOf(property.getM_n())));
		sb.append("}");
		return sb.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			intent = getIntent();
			groupName = intent.getStringExtra("groupSimpleName");
			firstCreate = intent.getBooleanExtra("isFirstCreate", false);
			circleId = intent.getStringExtra("circleID");
			// Without a group name no room JID is built, so groupJid stays null for onResume and
			// for the send methods.
			if (groupName != null) {
				XMPPConnection conn = getXmppConnection();
				if (!firstCreate) {
					// For an existing group, the room JID comes from the circle ID and its
					// MultiUserChat is taken from the service's map.
					groupJid = GroupDao.getInstance()
							.buildRoomJid(circleId, conn);
					multiUserChat = IMGroupService.groupChats.get(groupJid);
				} else {
					// For a new group, the broadcast goes out first and no room is looked up, so
					// multiUserChat stays null here.
					sendNewGroupBroadcast();
					groupJid = GroupDao.getInstance()
							.buildRoomJid(circleId, conn);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(messageReceiver);
		BagApplication.getSPNormal().setJid("default");
		super.onPause();
	}

	@Override
	protected void onResume() {

		MessageDao messageDao = MessageDao.getInstance(context);
		// Loads up to 150 rows, three times the one-to-one limit, and replaces the list on each
		// resume.
		messages = messageDao.queryMessages(groupJid, 1, 150);
		if (messages != null && messages.size() > 0) {
			Collections.sort(messages);
		}
		// 注册接收消息广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.newmessage");
		registerReceiver(messageReceiver, filter);

		// 标记该群的消息为已读状态
		NoticeDao noticeDao = NoticeDao.getInstance(context);
		// Sets the status of notices keyed on the room JID to 0, and marks this room as the
		// current chat until onPause.
		noticeDao.updateStatusByTitle(groupJid, 0);
		BagApplication.getSPNormal().setJid(groupJid);
		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
