/*
 * Turns one im_msg_his cursor row into an IMMessage, reading columns by name, so the select list
 * must include content, msg_from, msg_type, msg_time and head_icon_url.
 */
package com.dorredex.bag.im.cache;

import android.database.Cursor;

import com.dorredex.bag.database.RowMapper;
import com.dorredex.bag.im.model.IMMessage;

class MessageMapper implements RowMapper<IMMessage> {

	final MessageDao owner;

	MessageMapper(MessageDao owner) {
		this.owner = owner;
	}

	@Override
	public IMMessage mapRow(Cursor cursor, int rowNum) {
		return readMessage(cursor, rowNum);
	}

	public IMMessage readMessage(Cursor cursor, int row) {
		IMMessage message = new IMMessage();
		message.setContent(cursor.getString(cursor.getColumnIndex("content")));
		message.setFromSubJid(cursor.getString(cursor.getColumnIndex("msg_from")));
		// msg_type is read as an int, while the other columns are read as text.
		message.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
		message.setTime(cursor.getString(cursor.getColumnIndex("msg_time")));
		message.setFriendHeadUri(cursor.getString(cursor.getColumnIndex("head_icon_url")));
		return message;
	}
}
