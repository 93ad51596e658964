/*
 * Maps the current cursor row to its group_simple_name value, so getSimpleName's query must select
 * that column under that name.
 */
package com.dorredex.bag.im.cache;

import android.database.Cursor;

import com.dorredex.bag.database.RowMapper;

class GroupNameMapper implements RowMapper<String> {

	final GroupDao group;

	GroupNameMapper(GroupDao group) {
		this.group = group;
	}

	@Override
	public String mapRow(Cursor cursor, int rowNum) {
		return readSimpleName(cursor, rowNum);
	}

	public String readSimpleName(Cursor cursor, int row) {
		return cursor.getString(cursor.getColumnIndex("group_simple_name"));
	}
}
