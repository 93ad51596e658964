/*
 * Opens ChatHistoryActivity for the group chat, passing the activity's groupJid as the "to" extra.
 */
package com.dorredex.bag.im.activity;

import android.content.Intent;
import android.view.View;

class ChatHistoryClickListener implements View.OnClickListener {
	
	final GroupChatActivity chatActivity;
	
	ChatHistoryClickListener(GroupChatActivity activity) {
		this.chatActivity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(chatActivity.context, ChatHistoryActivity.class);
		intent.putExtra("to", chatActivity.groupJid);
		chatActivity.startActivity(intent);
	}
	
}
