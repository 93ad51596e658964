/*
 * Maps the current cursor row to its lastTime column, the alias that createRoomHistory's query
 * gives to the latest msg_time.
 */
package com.dorredex.bag.im.cache;

import android.database.Cursor;

import com.dorredex.bag.database.RowMapper;

class LastTimeMapper implements RowMapper<String> {

	final GroupDao group;

	LastTimeMapper(GroupDao group) {
		this.group = group;
	}

	@Override
	public String mapRow(Cursor cursor, int rowNum) {
		return readLastTime(cursor, rowNum);
	}

	public String readLastTime(Cursor cursor, int row) {
		return cursor.getString(cursor.getColumnIndex("lastTime"));
	}
}
