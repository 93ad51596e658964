/*
 * Caches one list row's views for KnowledgePointAdapter. getView stores it in the row's tag and
 * reuses it for recycled rows instead of looking the views up again.
 */
package com.dorredex.bag.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.bag.view.custom.AlwaysMarqueeTextView;
import com.dorredex.bag.view.custom.ListItemClickableBtn;

class ViewHolder{
	AlwaysMarqueeTextView titleView;
	TextView countView;
	ImageView collectIcon;
	ImageView downloadIcon;
	ListItemClickableBtn collectButton;
	ListItemClickableBtn mainButton;
	private final KnowledgePointAdapter adapter;
	ViewHolder(KnowledgePointAdapter adapter) {
		this.adapter = adapter;
	}
}
