/*
 * Defines the SQLite schema for instant messages, notices, the roster and the group list. All four
 * tables are created on first open, and group_list is added when a database is upgraded to version
 * 2. DatabaseManager builds this helper with version 2, so a fresh database gets every table from
 * onCreate while an older one gets group_list from onUpgrade. onOpen only defers to the parent
 * class.
 */
package com.dorredex.bag.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BagDatabaseHelper extends AbstractDbHelper {

	public BagDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// im message
		String createImMsgHis = "CREATE TABLE [im_msg_his] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[content] NVARCHAR, " + "[msg_from] NVARCHAR, "
				+ "[msg_to] NVARCHAR, " + "[msg_time] TEXT, "
				+ "[msg_type] INTEGER," + "[head_icon_url] TEXT,"
				+ "[friend_name] TEXT);";
		// Message history rows take their _id from AUTOINCREMENT, so ids keep increasing and are
		// not reused after rows are deleted.
		db.execSQL(createImMsgHis);
		
		String createImNotice = "CREATE TABLE [im_notice]  ("
				+ "[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
				+ "[type] INTEGER, " + "[title] NVARCHAR, "
				+ "[content] NVARCHAR, " + "[notice_from] NVARCHAR, "
				+ "[notice_to] NVARCHAR, " + "[notice_time] TEXT, "
				+ "[status] INTEGER ," + "[head_icon_url] TEXT,"
				+ "[friend_name] TEXT);";
		db.execSQL(createImNotice);

		// roster
		String createRoster = "CREATE TABLE [roster] (" + "[_id]  INTEGER NOT NULL ,"
				+ "[username]  TEXT(64) NOT NULL," + "[jid] TEXT(1024) NOT NULL,"
				+ "[gender] INTEGER," + "[sign] TEXT(1024)," + "[user_icon_uri] TEXT,"
				+ "PRIMARY KEY ([_id] ASC));";

		// Unlike the two message tables, roster and group_list declare their _id through a
		// table-level PRIMARY KEY with no AUTOINCREMENT.
		db.execSQL(createRoster);

		//group list
		String createGroupListSql = "CREATE TABLE [group_list] ("
				+ "[_id]  INTEGER NOT NULL ,"
				+ "[group_id] TEXT,"
				+ "[group_simple_name]  TEXT(64) NOT NULL,"
				+ "[group_full_name] TEXT(1024) NOT NULL,"
				+ "[group_icon_url] TEXT ,"
				+  "[admin_id] TEXT,"
				+  "PRIMARY KEY ([_id] ASC));";
		db.execSQL(createGroupListSql);

	}

	/**
	 * Acts only when the target version is exactly 2, whatever old version arrives in arg1. IF NOT
	 * EXISTS makes the step harmless on a database that already has group_list. Upgrades to any
	 * other target version change nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int newVersion) {
		//添加群聊相关的sql语句
		if(2 == newVersion){
			// Keep this definition in step with the one in onCreate.
			String createGroupListSql = "CREATE TABLE IF NOT EXISTS [group_list] ("
					+ "[_id]  INTEGER NOT NULL ,"
					+ "[group_id] TEXT,"
					+ "[group_simple_name]  TEXT(64) NOT NULL,"
					+ "[group_full_name] TEXT(1024) NOT NULL,"
					+ "[group_icon_url] TEXT ,"
					+  "[admin_id] TEXT,"
					+  "PRIMARY KEY ([_id] ASC));";
			db.execSQL(createGroupListSql);
		}

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
