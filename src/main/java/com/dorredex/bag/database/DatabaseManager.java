/*
 * Hands out one shared instance that keeps the first Context it was given. Each getInstance call
 * replaces the database name, so later helpers open the last name passed. Every createHelper or
 * getDatabase call builds a new BagDatabaseHelper at version 2.
 */
package com.dorredex.bag.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
	private static DatabaseManager instance = null;
	private String databaseName;
	private int version = 2;
	private Context context = null;
	
	private DatabaseManager(Context context)
	{
		this.context = context;
	}
	
	public static DatabaseManager getInstance(Context context,String databaseName )
	{
		if (instance == null)
			instance = new DatabaseManager(context);
		instance.databaseName = databaseName;
		return instance;
	}
	
	public SQLiteDatabase getDatabase()
	{
		return createHelper().getWritableDatabase();
	}
	
	public BagDatabaseHelper createHelper()
	{
		return new BagDatabaseHelper(context, databaseName, null, version);
	}
}
