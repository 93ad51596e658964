/*
 * Holds one chat row's views so ChatMessageAdapter can rebind a message without repeated
 * findViewById; it is stored as a view tag.
 */
package com.dorredex.bag.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.bag.view.custom.ChatListKpItem;
import com.dorredex.bag.view.custom.CircleImageView;

class ChatRowHolder {
	CircleImageView headView;
	TextView msgView;
	ChatListKpItem kpItem;
	TextView kpTitle;
	TextView kpSummary;
	ImageView kpIcon;
	View contentLayout;
	TextView dateView;
	final GroupChatActivity chatActivity;
	
	ChatRowHolder(GroupChatActivity activity) {
		this.chatActivity = activity;
	}
	
}
