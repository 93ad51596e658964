/*
 * Serves a single user table under its own authority, with "user" for the whole table and "user/#"
 * for one user_id. The database handle comes from the inherited database field. Only code 1
 * narrows a delete, query or update by the id in the path, and every other URI acts on the
 * caller's selection alone. Delete and update notify the URI they were given, while insert
 * notifies the new row's URI.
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

public class ImUserProvider extends SimpleProvider {
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static{
		uriMatcher.addURI("com.dorredex.bag.userprovider", "user", 0);
		uriMatcher.addURI("com.dorredex.bag.userprovider", "user/#", 1);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDatabase();
		switch(uriMatcher.match(uri)){
			case 1:
				selection = database.buildWhereClause("user_id", uri, selection);
				break;
		}
		
		// A null selection is replaced by "1", which deletes every row.
		int count = db.delete("user", selection == null ? "1" : selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch(uriMatcher.match(uri)){
			case 0:
				return "vnd.android.cursor.dir/user";
			case 1:
				return "vnd.android.cursor.item/user";
			default:
				throw new IllegalArgumentException("unkown uri:" + uri);
		}	
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = database.getWritableDatabase();
		// The URI is not matched here, so any URI inserts into user; a result of -1 means the
		// insert failed, and the method then returns null.
		long id = db.insert("user", null, values);
		Uri result = null;
		if(id > -1){
			result = ContentUris.withAppendedId(uri, id);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db;
		try{
			db = database.getWritableDatabase();
		}
		catch (SQLiteException ex){
			db = database.getReadableDatabase();
		}
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch(uriMatcher.match(uri)){
			case 1:
				// parseId takes the trailing number, so user/7 adds user_id = 7, joined to the
				// caller's selection with AND.
				builder.appendWhere("user_id = " + ContentUris.parseId(uri));
				break;
		}
		
		builder.setTables("user");
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDatabase();
		switch(uriMatcher.match(uri)){
			case 1:
				selection = database.buildWhereClause("user_id", uri, selection);
				break;
		}
		// Unlike delete, a null selection is passed through unchanged, and SQLiteDatabase.update
		// then changes every row.
		int count = db.update("user", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
}
