/*
 * Turns each incoming chat packet with a usable body into a stored IMMessage and an ImNotice, then
 * announces it. The message is always inserted. The ordered broadcast and the status-bar notice
 * through IMChatService.onNewMessage follow only when the notice insert returns an id other than
 * -1. The listener reads the service's context and connection fields, so the service must set them
 * before packets arrive.
 */
package com.dorredex.bag.im.service;

import android.content.Intent;

import com.jallevan.bag.R;
import com.dorredex.bag.im.activity.ChatActivity;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.cache.NoticeDao;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.im.cache.RosterUtil;
import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.util.DateUtil;

import java.util.Calendar;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.packet.Packet;

class ChatMessageListener implements PacketListener {

	final IMChatService service;
	
	ChatMessageListener(IMChatService service){
		this.service = service;
	}
	
	@Override
	public void processPacket(Packet packet) {
		Message msg = (Message) packet;

		String body = msg.getBody();
		// A body that is null, or the literal text "null", is dropped without storing anything.
		if (body != null && !body.equals("null")) {

			IMMessage message = new IMMessage();
			String dataTime = DateUtil.formatCalendar(Calendar.getInstance(),
					"yyyy-MM-dd HH:mm:ss SSS");
			message.setTime(dataTime);
			message.setContent(body);
			message.setMsgType(0);
			if (Type.error == msg.getType()) {
				message.setType(1);
			} else {
				message.setType(0);
			}
			// 去掉resource后的发送方Jid
			String fromSubJid = msg.getFrom().split("/")[0];
			// fromSubJid is the part before the first slash, so user@host/phone becomes user@host.
			// It is the key for storage, roster lookups and the notice.
			message.setFromSubJid(fromSubJid);
			NoticeDao noticeDao = NoticeDao.getInstance(service.context);
			ImNotice notice = new ImNotice();
			if(service.connection!=null){
				notice.setTitle(RosterUtil.findUser(fromSubJid,service.connection).getName());
			}else{
				notice.setTitle(fromSubJid);
			}
			notice.setNoticeType(3);
			notice.setContent(body);
			notice.setFrom(fromSubJid);
			notice.setStatus(1);
			notice.setNoticeTime(dataTime);

			MessageDao messageDao = MessageDao.getInstance(service.context);
			messageDao.insertMessage(message);
			long noticeId = noticeDao.insertNotice(notice);
			// A notice id of -1 means the insert failed, so nothing is broadcast or shown for this
			// message.
			if (noticeId != -1) {
				Intent intent = new Intent();
				intent.setAction("roster.newmessage");
				notice.setId(String.valueOf(noticeId));
				intent.putExtra("immessage.key", message);
				intent.putExtra("notice", notice);
				service.sendOrderedBroadcast(intent, null);
				// 发布了新消息
				String title = RosterDao.getUsername(service.context, fromSubJid);
				if(title==null || title.isEmpty()){
					title ="收到新短消息";
				}
				service.onNewMessage(R.drawable.ic_launcher, title, notice.getContent(),
						ChatActivity.class, fromSubJid, notice, noticeDao);
			}

		}
	
	}
}
