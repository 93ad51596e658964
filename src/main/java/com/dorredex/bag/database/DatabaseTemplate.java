/*
 * Runs inserts, updates, deletes, counts and queries against the database supplied by
 * DatabaseManager. Each call opens through openDatabase and stores the handle in a shared field.
 * In finally it closes both database and cursor, or only the cursor when keepOpen is set, which
 * leaves the caller to call close. The write, count and first-row methods print exceptions and
 * return 0 or null, while queryList lets them propagate.
 */
package com.dorredex.bag.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseTemplate {
	protected String idColumn = "_id";
	private DatabaseManager helper;
	private boolean keepOpen = false;
	/**
	 * Last handle obtained; it is shared by every operation and is the one close shuts.
	 */
	private SQLiteDatabase database = null;

	private DatabaseTemplate() {

	}

	private DatabaseTemplate(DatabaseManager helper, boolean keepOpen) {
		this.helper = helper;
		this.keepOpen = keepOpen;
	}

	/**
	 * create db template
	 * 
	 * @param keepOpen
	 *            if true, the db is not closed after each operation and
	 *            {@link #close(Cursor)} must be invoked yourself
	 */
	public static DatabaseTemplate obtain(DatabaseManager helper,
			boolean keepOpen) {
		return new DatabaseTemplate(helper, keepOpen);
	}

	/** With keepOpen the database opened first serves every call until it is closed. */
	private SQLiteDatabase openDatabase() {
		return keepOpen && database != null && database.isOpen() ? database : helper.getDatabase();
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		// Stays 0 when the update throws, the same as the no-rows-changed result.
		int result = 0;
		try {
			database = openDatabase();
			result = database.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!keepOpen)
				close(null);
		}

		return result;
	}

	public int updateByNoticeFrom(String table, String id_, ContentValues values) {
		int result = 0;
		try {
			database = openDatabase();
			result = database.update(table, values, "notice_from=?",
					new String[] { id_ });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!keepOpen)
				close(null);
		}

		return result;
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		int result = 0;
		try {
			database = openDatabase();
			result = database.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!keepOpen)
				close(null);
		}

		return result;
	}

	public long insert(String table, ContentValues values) {
		// SQLiteDatabase.insert returns -1 for a row it could not insert, whereas a thrown
		// exception leaves 0.
		long result = 0;
		try {
			database = openDatabase();
			result = database.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!keepOpen)
				close(null);
		}

		return result;
	}

	public Integer count2(String sql, String[] selectionArgs) {
		int result = 0;
		Cursor cursor = null;
		try {
			database = openDatabase();
			// The caller's query becomes a subquery: "select * from t where a=?" runs as "select
			// count(*) from (select * from t where a=?)", with selectionArgs binding the inner
			// placeholders.
			cursor = database.rawQuery("select count(*) from (" + sql + ")",
					selectionArgs);
			if (cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!keepOpen)
				close(cursor);
			else if (cursor != null)
				cursor.close();
		}
		return result;
	}

	public <T> T queryFirst(RowMapper<T> rowMapper, String sql,
			String[] selectionArgs) {
		T result = null;
		Cursor cursor = null;
		try {
			// With no helper, the query runs on whatever handle a previous call left, or the
			// method returns null if there is none.
			if (this.helper != null) {
				this.database = openDatabase();
			}
			if (this.database != null) {
				cursor = database.rawQuery(sql, selectionArgs);
			}
			if (cursor != null && !cursor.isClosed()) {
				if (cursor.moveToFirst()) {
					// The row number passed is the cursor's total row count, not the 0-based
					// position that queryList passes.
					result = rowMapper.mapRow(cursor, cursor.getCount());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			if (!keepOpen)
				close(cursor);
			else if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * Skips a null database or cursor, and closes the database before the cursor.
	 */
	public void close(Cursor cursor) {
		if (database != null)
			database.close();
		if (cursor != null)
			cursor.close();
	}

	public <T> List<T> queryList(RowMapper<T> rowMapper, String sql,
			String[] selectionArgs) {
		List<T> list;
		Cursor cursor = null;
		try {
			database = openDatabase();
			cursor = database.rawQuery(sql, selectionArgs);
			list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				T item = rowMapper.mapRow(cursor, cursor.getPosition());
				list.add(item);
			}
		} finally {
			if (!keepOpen)
				close(cursor);
			else if (cursor != null)
				cursor.close();
		}
		return list;
	}

}
