/*
 * Opens a SQLite database under the caller's name at schema version 1 and creates seven tables for
 * users, groups, group messages, knowledge entries, normal messages, organizations and
 * attachments. It also builds id-based where clauses from content URIs.
 */
package com.dorredex.bag.database;

import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

public class UserDatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * The factory and version arguments are ignored: the helper always passes a null factory and
	 * version 1.
	 */
	public UserDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, null, 1);
	}

	public String buildWhereClause(String primaryKey, Uri uri, String selection)
	{
		// For primaryKey "_id", a URI ending in /7 and selection "read_state = 0", this yields
		// _id=7 AND (read_state = 0); a null or empty selection yields just _id=7.
		return primaryKey + "=" + ContentUris.parseId(uri) + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : "");
	}

	/**
	 * IF NOT EXISTS lets these statements run against a database that already has the tables
	 * without failing; names such as group are quoted because GROUP is an SQL keyword.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// create user table
		db.execSQL("CREATE TABLE IF NOT EXISTS 'user' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'user_id'  INTEGER NOT NULL," + "'org_id'  INTEGER,'jid'  TEXT,"
				+ "'gender' INTEGER NOT NULL,'user_name'  TEXT NOT NULL," + "'head_url'  TEXT,'update_time'  TEXT);");

		// 创建群组表
		db.execSQL("CREATE TABLE IF NOT EXISTS 'group' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'group_id'  INTEGER NOT NULL," + "'group_jid'  TEXT NOT NULL,"
				+ "'org_id'  INTEGER,'group_members'  TEXT,'group_intro'  TEXT,'group_name'  TEXT NOT NULL," + "'group_icon'  TEXT,'create_date'  TEXT,'admin_id'  TEXT,"
				+ "'admin_jid'  TEXT,'update_date'  TEXT);");

		// 创建群组信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS 'group_msg' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'group'  TEXT," + "'content'  TEXT,'knowledge'  INTEGER,'sender'  TEXT NOT NULL,"
				+ "'msg_route'  INTEGER NOT NULL,'read_state'  TEXT NOT NULL," + "'send_time'  TEXT,'read_time'  TEXT,'attachment_id'  INTEGER,'msg_type'  TEXT);");

		// 创建知识库表
		db.execSQL("CREATE TABLE IF NOT EXISTS 'knowledge' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'knowledge_id'  INTEGER NOT NULL"
				+ ",'title'  TEXT NOT NULL,'icon_url'  TEXT,'intro'  TEXT,'content'  TEXT,'node'  TEXT,'category'  TEXT);");

		// 创建通知消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS 'normal_msg' ('_id'  INTEGER PRIMARY KEY AUTOINCREMENT,'content'  TEXT," + "'knowledge'  INTEGER,'sender'  TEXT NOT NULL,"
				+ "'msg_route' INTEGER NOT NULL,'read_state'  TEXT NOT NULL," + "'send_time'  TEXT,'read_time'  TEXT,'attachment_id'  TEXT,'msg_type'  INTEGER);");

		// 创建组织表
		db.execSQL("CREATE TABLE IF NOT EXISTS 'organization' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT,'org'  TEXT NOT NULL);");

		// 创建附件表
		db.execSQL("CREATE TABLE IF NOT EXISTS 'attachment' ('_id'  INTEGER PRIMARY KEY AUTOINCREMENT,'attachment_url'  TEXT,'type'  TEXT);");

	}

	/**
	 * With the version fixed at 1 there is no older stored version, so this body is not reached; a
	 * schema change needs a higher version in the constructor plus steps here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

}
