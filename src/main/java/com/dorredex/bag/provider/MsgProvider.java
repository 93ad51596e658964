/*
 * Stores and reads chat messages in the normal_msg and group_msg tables of the database built by
 * SimpleProvider, dispatching on a three-code UriMatcher. Before an insert, the sender or group
 * identifier in the values is swapped for the matching row id from the user or group table, and on
 * success the returned URI is notified. Queries treat the URI's numeric segment as a sender id
 * rather than a message row id.
 */
package com.dorredex.bag.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Message provider under the normalmsgprovider authority. Code 0 is only recognised by getType
 * and query, and code 2 is not handled by delete or update.
 */
public class MsgProvider extends SimpleProvider {

	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.dorredex.bag.normalmsgprovider", "normal_msg", 0);
		uriMatcher.addURI("com.dorredex.bag.normalmsgprovider", "normal_msg/#", 1);
		uriMatcher.addURI("com.dorredex.bag.normalmsgprovider", "group_msg/#", 2);

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleteRow = -1;
		SQLiteDatabase db = database.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			// buildWhereClause comes from UserDatabaseHelper; when it returns null the literal "1"
			// is passed as the WHERE clause, which SQLite treats as true for every row.
			String finalSelectionClause = database.buildWhereClause("sender", uri, selection);
			deleteRow = db.delete("normal_msg", finalSelectionClause == null ? "1" : finalSelectionClause, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		}
		return deleteRow;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 0:
			return "vnd.android.cursor.dir/normal_msg";
		case 1:
			return "vnd.android.cursor.item/normal_msg";
		case 2:
			return "vnd.android.cursor.item/group_msg";
		default:
			throw new IllegalArgumentException("unkown uri:" + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = database.getWritableDatabase();
		Uri uriReturn = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			Cursor cursor = null;
			// The lookup result overwrites sender in the caller's ContentValues. If no user has
			// that jid, moveToFirst returns false and getInt throws; the exception is caught, so
			// the row is still inserted with the original sender value.
			try {
				// replace the sender jid with the user's row id
				String senderId = String.valueOf(values.get("sender"));
				cursor = db.rawQuery("SELECT _id FROM 'user' WHERE jid = ?", new String[] { senderId });
				cursor.moveToFirst();
				values.put("sender", cursor.getInt(cursor.getColumnIndex("_id")));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

			long newNormalMsgId = db.insert("normal_msg", null, values);
			if (newNormalMsgId > -1) {
				// For example, inserting through normal_msg/7 with new row id 12 returns and
				// notifies normal_msg/7/12.
				uriReturn = ContentUris.withAppendedId(uri, newNormalMsgId);
				getContext().getContentResolver().notifyChange(uriReturn, null);
			}
			break;
		case 2:
			Cursor cursorGroup = null;
			// Same swap for group_msg. A missing group key makes getAsString return null, binding
			// null throws, and the catch again lets the insert go ahead with the values unchanged.
			try {
				// replace the group jid with the group's row id
				String groupjid = values.getAsString("group");
				cursorGroup = db.rawQuery("SELECT _id FROM 'group' WHERE group_jid = ?", new String[] { groupjid });
				cursorGroup.moveToFirst();
				values.put("group", cursorGroup.getInt(cursorGroup.getColumnIndex("_id")));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursorGroup != null && !cursorGroup.isClosed()) {
					cursorGroup.close();
				}
			}

			long newGroupMsgId = db.insert("group_msg", null, values);
			if (newGroupMsgId > -1) {
				uriReturn = ContentUris.withAppendedId(uri, newGroupMsgId);
				getContext().getContentResolver().notifyChange(uriReturn, null);
			}
			break;
		}
		return uriReturn;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db;
		// Prefers a writable handle and falls back to a read-only one only when opening for
		// writing raises SQLiteException.
		try {
			db = database.getWritableDatabase();
		} catch (SQLiteException sqle) {
			db = database.getReadableDatabase();
		}

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 0:
			queryBuilder.setTables("normal_msg");
			break;
		case 1:
			// Codes 1 and 2 both filter on the sender column, so normal_msg/5 returns every normal
			// message whose sender is 5, not the message with row id 5.
			String normalId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("sender = " + normalId);
			queryBuilder.setTables("normal_msg");
			break;
		case 2:
			String groupSenderid = String.valueOf(ContentUris
					.parseId(uri));
			queryBuilder.appendWhere("sender = " + groupSenderid);
			queryBuilder.setTables("group_msg");
			break;
		}
		return queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDatabase();
		int updateId = -1;
		switch (uriMatcher.match(uri)) {
		case 1:
			String finalSelectionClause = database.buildWhereClause("sender", uri, selection);
			updateId = db.update("normal_msg", values, finalSelectionClause, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		}
		return updateId;
	}
}
