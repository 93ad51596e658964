/*
 * Base for one-to-one chat screens over a Smack XMPP Chat with the peer named by the "to" intent
 * extra. onCreate stores the connection in the application and opens the Chat. onResume loads the
 * stored history, registers for "roster.newmessage" broadcasts, sets the peer's notices to status
 * 0 and records the peer as the current JID; onPause removes the registration and resets the JID
 * to "default". Outgoing messages are timestamped, appended to the shared list, saved through
 * MessageDao and redrawn by the subclass before they are sent, so the send methods need the Chat
 * from onCreate and the list from onResume.
 */
package com.dorredex.bag.im.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.util.DateUtil;
import com.dorredex.bag.util.PreferenceStore;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/***
 *好友聊天页面基类
 * 
 */
public abstract class AChatActivity extends ActivitySupport {
	/**
	 * Stays null when the intent has no "to" extra or the connection has no chat manager.
	 */
	private Chat chat = null;
	protected String toJid;
	// 每次显示消息数量
	private static int pageSize = 50;

	private PreferenceStore spStore;

	/**
	 * 添加一条通知消息
	 */
	private void saveNotice(String msg, String time, String imageUrl, String fromUserName) {
		// Builds a type 3 notice with status 0, attributes it to the current peer, then stores it.
		NoticeDao noticeDao = NoticeDao.getInstance(context);
		ImNotice notice = new ImNotice();
		notice.setNoticeType(3);
		notice.setNoticeTime(time);
		notice.setContent(msg);
		notice.setFrom(toJid);
		notice.setStatus(0);
		notice.setFriendHead(imageUrl);
		notice.setFriendName(fromUserName);
		noticeDao.countNoticesFrom(toJid);
		noticeDao.insertNotice(notice);
	}

	protected abstract void showMessage(final IMMessage msg);

	protected void sendText(String msg, int contentType) throws XMPPException {
		// A millisecond timestamp shared by the outgoing packet property and the local record, so
		// both carry the same time.
		String time = DateUtil.formatCalendar(Calendar.getInstance(),
				"yyyy-MM-dd HH:mm:ss SSS");

		Message message = new Message();
		message.setProperty("immessage.time", time);
		message.setBody(msg);
		IMMessage bagMsg = new IMMessage();
		bagMsg.setMsgType(1);
		bagMsg.setFromSubJid(chat.getParticipant());
		bagMsg.setContent(msg);
		bagMsg.setTime(time);
		bagMsg.setContentType(contentType);
		// The message is stored and shown before it is sent, so an XMPPException from the send
		// leaves it in both the list and the database.
		messages.add(bagMsg);
		MessageDao.getInstance(context).insertMessage(bagMsg);
		refreshMessages(messages);
		// 发送消息
		chat.sendMessage(message);

	}

	/**
	 * 发送聊天消息
	 * 
	 * @param addNotice
	 *            是否同时保存一条通知消息
	 */
	protected void sendMessage(String msg, boolean addNotice,
			String friendImageUrl, String fromUserName, int ContentType) throws XMPPException {
		String time = DateUtil.formatCalendar(Calendar.getInstance(),
				"yyyy-MM-dd HH:mm:ss SSS");
		Message message = new Message();
		message.setProperty("immessage.time", time);
		message.setBody(msg);
		// Only this method can also log a notice; sendText never does, and it stores no head image
		// or user name either.
		if (addNotice) {
			saveNotice(msg, time, friendImageUrl, fromUserName);
		}
		IMMessage bagMsg = new IMMessage();
		bagMsg.setMsgType(1);
		bagMsg.setFromSubJid(chat.getParticipant());
		bagMsg.setContent(msg);
		bagMsg.setTime(time);
		bagMsg.setFriendHeadUri(friendImageUrl);
		bagMsg.setFromUserName(fromUserName);
		bagMsg.setContentType(ContentType);
		messages.add(bagMsg);
		// 加入数据库
		MessageDao.getInstance(context).insertMessage(bagMsg);
		refreshMessages(messages);
		// 发送
		chat.sendMessage(message);
	}


	/**
	 * 动态更新聊天界面
	 */
	protected abstract void refreshMessages(List<IMMessage> messages2);

	/***
	 * 广播接收消息的Receiver
	 */
	private BroadcastReceiver messageReceiver = new ChatMessageReceiver(this);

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The peer's JID, used later as the chat participant, the history key and the notice key.
		toJid = getIntent().getStringExtra("to");
		if (toJid != null) {
			XMPPConnection conn = getXmppConnection();
			app.setConnection(conn);
			ChatManager chatmanager = conn.getChatManager();
			if (chatmanager != null) {
				chat = chatmanager.createChat(toJid, null);
			}
		}
	}

	@Override
	protected void onPause() {
		unregisterReceiver(messageReceiver);
		// spStore is assigned in onResume, which always runs before onPause.
		spStore.setJid("default");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 读取现有聊天记录
		MessageDao messageDao = MessageDao.getInstance(context);
		// Each resume replaces the list with up to pageSize stored rows, then sorts them by
		// IMMessage's own ordering.
		messages = messageDao.queryMessages(toJid, 1, pageSize);
		if (messages != null && messages.size() > 0) {
			Collections.sort(messages);
		}
		// 注册接收消息广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.newmessage");
		registerReceiver(messageReceiver, filter);
		// 标记该好友的消息为已读状态
		NoticeDao noticeDao = NoticeDao.getInstance(context);
		noticeDao.updateStatusFrom(toJid, 0);
		// 记录当前聊天对象
		if (spStore == null) {
			spStore = BagApplication.getSPNormal();
		}
		spStore.setJid(toJid);

		super.onResume();
	}

}
