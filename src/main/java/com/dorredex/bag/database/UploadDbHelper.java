/*
 * Creates and migrates the local SQLite database "file_uploadCOMMON", version 6, which holds the
 * upload_log and upload_file tables. onCreate builds both tables at the current schema. onUpgrade
 * walks an older database forward by adding columns and swapping the state values 1 and 2.
 * closeCursor and buildUriSelection are helpers for code that queries these tables.
 */
package com.dorredex.bag.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class UploadDbHelper extends SQLiteOpenHelper {

	/**
	 * Current upload_log schema used for fresh installs; upgraded databases get the same column
	 * names, but addColumnSql adds each of them as TEXT, even those this statement declares
	 * INTEGER.
	 */
	private String createLogTableSql = "create table 'upload_log' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'title' TEXT,"
			+ "'content' TEXT,"
			+ "'type' INTEGER,"
			+ "'state' INTEGER ,"
			+ "'user_id' INTEGER ,"
			+ "'upload_rate' TEXT ,"
			+ "'upload_len' TEXT ,"
			+ "'upload_error' INTEGER ,"
			+ "'kp_id' INTEGER ,"
			+ "'img_url' TEXT ,"
			+ "'node' TEXT ,"
			+ "'time' TEXT ,"
			+ "'address' TEXT ,"
			+ "'port' TEXT ,"
			+ "'imgJson'TEXT ,"
			+ "'data_1' TEXT ,"
			+ "'data_2' TEXT ,"
			+ "'data_3' TEXT ,"
			+ "'data_4' TEXT ,"
			+ "'data_5' TEXT"

			+ ",'contentAgo' TEXT "// 更改前文字
			+ ",'contentAfter' TEXT "// 更改后文字
			+ ",'imgAgo' TEXT "// 更改前图片id
			+ ",'imgAfter' TEXT "// 更改后图片id
			+ ",'keyWords' TEXT "// 关键词
			+ ",'exampleID' TEXT"
			+ ",'examapleScore' TEXT"
			+ ",'fileURL' TEXT"// 上传后的附件地址
			+ ",'node_id' INTEGER"// 审核人id
			+ ",'icon_on_server'TEXT"
			+ ",'category_id' INTEGER"
			+ ",'isReplace' INTEGER"
			+ ", 'replaceUserID' INTEGER" 
			+ ", 'problem' TEXT" 
			+ ", 'answer' TEXT"
			+ ", 'is_delable' INTEGER"
			+ ");";

	public UploadDbHelper(Context context) {
		// Raising this version makes onUpgrade run with the stored version as oldVersion, so each
		// new version needs its own "oldVersion <=" step there.
		super(context, "file_uploadCOMMON", null, 6);
	}

	/**
	 * Skips null and already-closed cursors and swallows close errors, so it can run in finally
	 * blocks after an explicit close.
	 */
	public static void closeCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一个字段
	 * 
	 * @param db
	 */
	private void addImgJsonColumn(SQLiteDatabase db) {
		db.execSQL(addColumnSql("upload_log", "imgJson"));
	}

	/**
	 * 添加4个字段
	 * 
	 * @param db
	 */
	private void addReplaceColumns(SQLiteDatabase db) {
		db.execSQL(addColumnSql("upload_log", "isReplace"));
		db.execSQL(addColumnSql("upload_log", "replaceUserID"));
		db.execSQL(addColumnSql("upload_log", "problem"));
		db.execSQL(addColumnSql("upload_log", "answer"));
	}

	/**
	 * Always declares TEXT; for example ("upload_log", "port") gives "ALTER TABLE upload_log ADD
	 * COLUMN port TEXT".
	 */
	public String addColumnSql(String tableName, String columnName) {
		return "ALTER TABLE " + tableName + " ADD COLUMN " + columnName
				+ " TEXT";
	}

	/**
	 * 切换已发送、未发送状态
	 * 
	 * @param db
	 */
	private void swapUploadStates(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// Both id lists are collected before any update; updating while reading would let rows
			// just moved from 1 to 2 be found by the second query and flipped back to 1.
			db.beginTransaction();
			ArrayList<ContentValues> listSend = new ArrayList<ContentValues>();
			// 未发送改已发送的结果
			ArrayList<ContentValues> listUnSend = new ArrayList<ContentValues>();
			// 已发送改未发送的结果
			cursor = db.query("upload_log", new String[] { "_id", "state" },
					"state = ?", new String[] { String.valueOf(1) }, null,
					null, null);

			while (cursor.moveToNext()) {
				ContentValues value = new ContentValues();
				value.put("_id",
						cursor.getInt((cursor.getColumnIndex("_id"))));
				value.put("state", 2);
				listSend.add(value);
			}
			// Closing here makes the closeCursor call in finally a no-op on the normal path.
			cursor.close();
			Cursor cursor1 = db.query("upload_log", new String[] { "_id", "state" },
					"state = ?", new String[] { String.valueOf(2) }, null,
					null, null);
			while (cursor1.moveToNext()) {
				ContentValues value = new ContentValues();
				value.put("_id",
						cursor1.getInt((cursor1.getColumnIndex("_id"))));
				value.put("state", 1);
				listUnSend.add(value);
			}
			cursor1.close();
			for (ContentValues value : listSend) {
				db.update(
						"upload_log",
						value,
						"_id = ?",
						new String[] { String.valueOf(value.get("_id")) });
			}
			for (ContentValues value : listUnSend) {
				db.update(
						"upload_log",
						value,
						"_id = ?",
						new String[] { String.valueOf(value.get("_id")) });
			}
			// Without this call, endTransaction rolls back, so an exception partway through leaves
			// every state unchanged.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				closeCursor(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 添加内容回显相关字段
	 * 
	 * @param db
	 */
	private void addContentColumns(SQLiteDatabase db) {
		// All ALTER statements share one try, so the first failure, such as a column that already
		// exists, skips the rest while keeping those already added.
		try {
			db.execSQL(addColumnSql("upload_log", "contentAgo"));// 更改前文字
			db.execSQL(addColumnSql("upload_log", "contentAfter"));// 更改后文字
			db.execSQL(addColumnSql("upload_log", "imgAgo"));// 更改前图片
			db.execSQL(addColumnSql("upload_log", "imgAfter"));// 更该后图片
			db.execSQL(addColumnSql("upload_log", "keyWords"));// 关键词
			db.execSQL(addColumnSql("upload_log", "exampleID"));// 范例id
			db.execSQL(addColumnSql("upload_log", "examapleScore"));// 获得分数
			db.execSQL(addColumnSql("upload_log", "fileURL"));// 上传后的文件地址
			db.execSQL(addColumnSql("upload_log", "node_id"));// 审核人id
			db.execSQL(addColumnSql("upload_log", "icon_on_server"));// 专家头像
			db.execSQL(addColumnSql("upload_log", "category_id"));// 专业id
			db.execSQL(addColumnSql("upload_log", "is_delable"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createLogTableSql);
		// upload_file is only created here; upgrades only add columns to it from version 1.
		db.execSQL("create TABLE 'upload_file'" + "('_id' INTEGER PRIMARY KEY AUTOINCREMENT,"// 本地数据库编号
				+ "'log_id' INTEGER,"// send表的编号
				+ "'file_name' TEXT,"// 文件名
				+ "'hashcode' TEXT,"// hashcode
				+ "'file_path' TEXT,"// 文件路径
				+ "'total_length' INTEGER,"// 文件总长度
				+ "'position' TEXT,"// 当前传输长度
				+ "'sourceid' TEXT," + "'upload_error' INTEGER ,"// 0:正常,1:网络出现错误
				+ "'kp_id' INTEGER ,"// 点的id
				+ "'state' INTEGER ,"// 上传状态
				+ "'address' TEXT ," + "'port' TEXT ," + "'data_1' TEXT ,"
				+ "'data_2' TEXT ," + "'data_3' TEXT ," + "'data_4' TEXT ,"
				+ "'data_5' TEXT" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Case 1 falls through to break, so only version-1 databases get these columns; the
			// checks below are cumulative, so a version-3 database runs addContentColumns,
			// addReplaceColumns and addImgJsonColumn in that order.
			switch (oldVersion) {
			case 1:
				db.execSQL(addColumnSql("upload_log", "address"));
				db.execSQL(addColumnSql("upload_log", "port"));
				db.execSQL(addColumnSql("upload_log", "data_1"));
				db.execSQL(addColumnSql("upload_log", "data_2"));
				db.execSQL(addColumnSql("upload_log", "data_3"));
				db.execSQL(addColumnSql("upload_log", "data_4"));
				db.execSQL(addColumnSql("upload_log", "data_5"));
				db.execSQL(addColumnSql("upload_file", "address"));
				db.execSQL(addColumnSql("upload_file", "port"));
				db.execSQL(addColumnSql("upload_file", "data_1"));
				db.execSQL(addColumnSql("upload_file", "data_2"));
				db.execSQL(addColumnSql("upload_file", "data_3"));
				db.execSQL(addColumnSql("upload_file", "data_4"));
				db.execSQL(addColumnSql("upload_file", "data_5"));
			case 2:
			default:
				break;
			}
			// Runs before the column additions because it only reads and writes _id and state.
			if (oldVersion <= 2) {
				swapUploadStates(db);
			}
			if (oldVersion <= 3) {// 添加回显字段
				addContentColumns(db);
			}
			// addReplaceColumns and addImgJsonColumn catch nothing themselves, so a failure there
			// skips any later step; the outer catch swallows it, and the helper still records
			// version 6.
			if (oldVersion <= 4) {// 添加其他4个字段
				addReplaceColumns(db);
			}
			if (oldVersion <= 5){// 图片添加
				addImgJsonColumn(db);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the numeric last path segment of the URI as the id and keeps any extra selection
	 * inside parentheses, so an OR in it stays bound; for example ".../upload_log/7" with "state =
	 * 1" gives "_id=7 AND (state = 1)", and an empty selection gives "_id=7".
	 */
	public String buildUriSelection(String columnName, Uri uri, String selection) {
		return columnName
				+ "="
				+ ContentUris.parseId(uri)
				+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection
						+ ")");
	}

}
