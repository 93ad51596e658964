/*
 * Maps the current cursor row to its group_icon_url value, so getIconUrl's query must select that
 * column under that name.
 */
package com.dorredex.bag.im.cache;

import android.database.Cursor;

import com.dorredex.bag.database.RowMapper;

class GroupIconMapper implements RowMapper<String> {

	final GroupDao group;

	GroupIconMapper(GroupDao group) {
		this.group = group;
	}

	@Override
	public String mapRow(Cursor cursor, int rowNum) {
		return readIconUrl(cursor, rowNum);
	}

	public String readIconUrl(Cursor cursor, int row) {
		return cursor.getString(cursor.getColumnIndex("group_icon_url"));
	}
}
