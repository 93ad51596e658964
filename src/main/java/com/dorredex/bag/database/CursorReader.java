/*
 * Reads every remaining row of a cursor into a list through a per-row reader, then closes the
 * cursor even when reading throws; a failed row ends reading and returns the rows read so far.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

import java.util.ArrayList;

abstract class CursorReader {

	protected <T> ArrayList<T> readAll(CursorReader2<T> reader, Cursor cursor) {
		ArrayList<T> result = null;
		try {
			result = new ArrayList<T>();
			while (cursor.moveToNext()) {
				result.add(reader.readValue(cursor, cursor.getPosition()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		return result;
	}

}
