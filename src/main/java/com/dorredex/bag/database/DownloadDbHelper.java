package com.dorredex.bag.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 离线下载记录数据库，DownloadDao 读写其中的 download 表
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

	/**
	 * download_id is the knowledge point's id; state 5 marks a finished download, 1-4 and 6 one
	 * still running.
	 */
	private String createDownloadSql = "CREATE TABLE 'download' ("
			+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'download_id' INTEGER NOT NULL," // 知识点ID
			+ "'user_id' INTEGER," // 用户ID
			+ "'title' TEXT," // 标题
			+ "'category_name' TEXT," // 目录
			+ "'intro' TEXT," // 摘要
			+ "'img_url' TEXT," // 图标
			+ "'node_name' TEXT," // 领域
			+ "'date' TEXT," // 下载时间
			+ "'state' INTEGER" // 下载状态
			+ ");";

	public DownloadDbHelper(Context context) {
		super(context, "download_COMMON", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createDownloadSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
