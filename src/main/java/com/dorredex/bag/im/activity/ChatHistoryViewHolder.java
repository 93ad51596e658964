/*
 * Holds the views of one chat history row, found once when the row is inflated and kept in its tag
 * so recycled rows skip the lookups.
 */
package com.dorredex.bag.im.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.bag.view.custom.ChatListKpItem;

/**
 * 聊天记录小区域
 */
class ChatHistoryViewHolder {
	
	TextView nameView; // 昵称文本tv
	TextView timeView;  //文本tv
	TextView contentView; // 内容
	ChatListKpItem kpView; // 知识
	ImageView kpIcon; // 知识链接img
	TextView kpTitle; // 知识链接tv
	TextView kpSummary; // 知识摘要tv
	final ChatHistoryAdapter adapter;
  ChatHistoryViewHolder(ChatHistoryAdapter chatHistoryAdapter) {
    this.adapter = chatHistoryAdapter;
  }

}
