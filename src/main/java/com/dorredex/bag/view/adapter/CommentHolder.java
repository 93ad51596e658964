/*
 * Caches one comment row's avatar, name, time and content views, plus the avatar URL last bound,
 * so recycled rows skip view lookups.
 */
package com.dorredex.bag.view.adapter;

import android.widget.TextView;

import com.dorredex.bag.view.custom.CircleImageView;

class CommentHolder {
	final CommentAdapter adapter;
	CircleImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	String headUrl;

	CommentHolder(CommentAdapter adapter) {
		this.adapter = adapter; 					
	}
}
