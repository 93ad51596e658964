package com.dorredex.bag.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorredex.bag.im.model.IMMessage;

/**
 * A new message from the friend of this chat is appended and the list refreshed; a message from
 * anyone else goes to showMessage.
 */
class ChatMessageReceiver extends BroadcastReceiver {

	final AChatActivity chatActivity;

	ChatMessageReceiver(AChatActivity activity) {
		this.chatActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("roster.newmessage".equals(intent.getAction())) {
			IMMessage msg = (IMMessage) intent.getParcelableExtra("immessage.key");
			if (msg == null) {
				return;
			}
			if (chatActivity.toJid != null && chatActivity.toJid.equals(msg.getFromSubJid())
					&& chatActivity.messages != null) {
				chatActivity.messages.add(msg);
				chatActivity.refreshMessages(chatActivity.messages);
			} else {
				chatActivity.showMessage(msg);
			}
		}
	}

}
