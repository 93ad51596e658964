/*
 * Handles "roster.newmessage" broadcasts for the group chat screen. A message whose sub-jid equals
 * the open groupJid is added to the activity's list and the list is redrawn; any other message
 * goes to showMessage.
 */
package com.dorredex.bag.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorredex.bag.im.model.IMMessage;

class GroupMessageReceiver extends BroadcastReceiver {
	
	final AGroupChatActivity groupChatActivity;
	
	GroupMessageReceiver(AGroupChatActivity activity) {
		this.groupChatActivity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("roster.newmessage".equals(action)) {
			IMMessage msg = (IMMessage) intent
					.getParcelableExtra("immessage.key");
			String url = intent.getStringExtra("url");
			msg.setFriendHeadUri(url);
			// The interned strings are equal by reference only when their contents are equal.
			if (groupChatActivity.groupJid.intern() == msg
					.getFromSubJid().intern()) {
				groupChatActivity.messages.add(msg);
				groupChatActivity.refreshMessages(groupChatActivity.messages);
			} else {
				groupChatActivity.showMessage(msg);
			}
		}
		// Called for every received action, so when the broadcast is ordered, lower-priority
		// receivers never get it.
		abortBroadcast();
	}
	
}
