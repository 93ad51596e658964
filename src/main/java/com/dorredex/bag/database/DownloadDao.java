package com.dorredex.bag.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorredex.bag.bean.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * download 表的查询与删除。数据库由调用者从 DownloadDbHelper 取得并负责关闭；
 * 状态 5 为已完成，1-4、6 为下载中。
 */
public class DownloadDao {

	/**
	 * download_id 列的位置，由 DownloadIdReader 首次读取时填入，-1 表示尚未读取
	 */
	int columnIndex = -1;

	/**
	 * 用户的全部下载记录
	 */
	public List<DownloadItem> queryDownloads(SQLiteDatabase db, int userId) {
		return queryRows(db, "user_id = ?", new String[] { String.valueOf(userId) });
	}

	/**
	 * 用户处于给定状态之一的下载记录
	 */
	public List<DownloadItem> queryByStatus(SQLiteDatabase db, int userId, int... states) {
		StringBuilder where = new StringBuilder("user_id = ? AND state IN (");
		String[] args = new String[states.length + 1];
		args[0] = String.valueOf(userId);
		for (int i = 0; i < states.length; i++) {
			where.append(i == 0 ? "?" : ",?");
			args[i + 1] = String.valueOf(states[i]);
		}
		where.append(")");
		return queryRows(db, where.toString(), args);
	}

	/**
	 * 用户对某个知识点的下载记录
	 */
	public List<DownloadItem> queryUserKp(SQLiteDatabase db, int userId, int kpId) {
		return queryRows(db, "user_id = ? AND download_id = ?",
				new String[] { String.valueOf(userId), String.valueOf(kpId) });
	}

	/**
	 * 某个知识点处于给定状态的下载记录，不分用户
	 */
	public List<DownloadItem> queryStatusKp(SQLiteDatabase db, int state, int kpId) {
		return queryRows(db, "state = ? AND download_id = ?",
				new String[] { String.valueOf(state), String.valueOf(kpId) });
	}

	/**
	 * 用户处于给定状态的知识点ID
	 */
	public List<Integer> queryKpIds(SQLiteDatabase db, int userId, int state) {
		List<Integer> ids = new ArrayList<Integer>();
		DownloadIdReader reader = new DownloadIdReader(this);
		Cursor cursor = db.query("download", new String[] { "download_id" }, "user_id = ? AND state = ?",
				new String[] { String.valueOf(userId), String.valueOf(state) }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				ids.add(reader.readDownloadId(cursor, cursor.getPosition()));
			}
		} finally {
			cursor.close();
		}
		return ids;
	}

	/**
	 * 删除用户对某个知识点的下载记录
	 */
	public int deleteDownload(SQLiteDatabase db, int userId, int downloadId) {
		return db.delete("download", "user_id = ? AND download_id = ?",
				new String[] { String.valueOf(userId), String.valueOf(downloadId) });
	}

	/**
	 * 记录一个新的下载（同一用户同一知识点的旧记录先删除）
	 */
	public long insertDownload(SQLiteDatabase db, int userId, DownloadItem item) {
		deleteDownload(db, userId, item.getDownloadId());
		ContentValues values = new ContentValues();
		values.put("download_id", item.getDownloadId());
		values.put("user_id", userId);
		values.put("title", item.getTitle());
		values.put("category_name", item.getCategoryName());
		values.put("intro", item.getIntro());
		values.put("img_url", item.getImgUrl());
		values.put("node_name", item.getNodeName());
		values.put("date", item.getDate());
		values.put("state", item.getState());
		return db.insert("download", null, values);
	}

	/**
	 * 更新用户对某个知识点的下载状态
	 */
	public int updateState(SQLiteDatabase db, int userId, int downloadId, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		return db.update("download", values, "user_id = ? AND download_id = ?",
				new String[] { String.valueOf(userId), String.valueOf(downloadId) });
	}

	private List<DownloadItem> queryRows(SQLiteDatabase db, String selection, String[] selectionArgs) {
		List<DownloadItem> items = new ArrayList<DownloadItem>();
		Cursor cursor = db.query("download", null, selection, selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				DownloadItem item = new DownloadItem();
				item.setDownloadId(cursor.getInt(cursor.getColumnIndex("download_id")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				item.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
				item.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
				item.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
				item.setNodeName(cursor.getString(cursor.getColumnIndex("node_name")));
				item.setDate(cursor.getString(cursor.getColumnIndex("date")));
				item.setState(cursor.getInt(cursor.getColumnIndex("state")));
				items.add(item);
			}
		} finally {
			cursor.close();
		}
		return items;
	}
}
