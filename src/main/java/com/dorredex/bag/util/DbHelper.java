/*
 * Opens the app's FinalDb database and checks an open SQLiteDatabase for tables and columns.
 * initFinalDb stores the created handle in a static field, replacing any earlier one, and passes
 * schema version 7 together with a DbUpgradeListener. Both checks return false on any exception
 * and close their cursors in finally.
 */
package com.dorredex.bag.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

public class DbHelper {
	private static FinalDb finalDb;
	private static int dbVersion = 7;

	public static FinalDb initFinalDb(Context context) {
		finalDb = FinalDb.create(context, "", true, dbVersion, new DbUpgradeListener());
		return finalDb;
	}

	public static boolean tableExists(SQLiteDatabase db, String tableName) { 
		boolean result = false;
		if(tableName ==null){
			return false;
		}
		Cursor cursor = null;
		try{
			// The name is bound as a parameter after trimming, so " users " matches the table
			// users; a null name has already returned false before any query runs.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				} 
			}

		}catch(Exception e){
		}finally {
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
				cursor = null;
			} 
		}
		return result; 
	}

	public static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
		boolean hasColumn = false;
		Cursor cursor = null;
		try {
			// table name is quoted as an identifier
			String sql = "SELECT * FROM \"" + tableName.replace("\"", "\"\"") + "\" LIMIT 0";
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				hasColumn = true;
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
		}
		return hasColumn; 
	}
}
