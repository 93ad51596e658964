/*
 * Opens the honor database at schema version 5. A fresh install gets the honor_items and
 * card_content tables outright in onCreate, while onUpgrade brings older databases to the same
 * shape step by step.
 */
package com.dorredex.bag.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HonorDatabaseHelper extends SQLiteOpenHelper
{

	public HonorDatabaseHelper(Context context)
	{
		// Raising this version needs a matching oldVersion branch in onUpgrade, since onCreate
		// runs only when no database exists yet.
		super(context, "honor", null, 5);
	}

	private void addTemplateColumn(SQLiteDatabase database)
	{
		database.execSQL(alterAddColumn("honor_items", "template"));
	}

	private void addCompoColumns(SQLiteDatabase database)
	{
		database.execSQL(alterAddColumn("honor_items", "compoCode"));
		database.execSQL(alterAddColumn("honor_items", "compoUrl"));
	}

	private void addStateColumns(SQLiteDatabase db)
	{
		db.execSQL(alterAddColumn("honor_items", "state"));
		db.execSQL(alterAddColumn("honor_items", "compoName"));
		db.execSQL(alterAddColumn("honor_items", "iconUrl"));
		db.execSQL(alterAddColumn("honor_items", "userId"));
	}
	
	public String alterAddColumn(String table, String addColumn)
	{
		// Every added column is typed TEXT; for example ("honor_items", "template") yields ALTER
		// TABLE honor_items ADD COLUMN template TEXT.
		return "ALTER TABLE " + table + " ADD COLUMN " + addColumn + " TEXT";
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE 'honor_items' ('_id'  INTEGER PRIMARY KEY AUTOINCREMENT," + "'item_type' INTEGER,'compoName' TEXT," + "'iconUrl' TEXT,"
				+ "'compoUrl' TEXT,'compoCode' TEXT," + "'template' TEXT,'userId' TEXT,'state' INTEGER);");
		db.execSQL("CREATE TABLE 'card_content' ('_id'  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "'content_id' TEXT,'content_title' TEXT,'userId' TEXT," + "'read_state' INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The checks are independent ifs, not else-ifs, so steps accumulate: a version 3 database
		// runs only the template column and card_content steps, while a version 1 database runs
		// all four in order.
		if (oldVersion <= 1)
		{
			addStateColumns(db);
		}

		if (oldVersion <= 2)
		{
			addCompoColumns(db);
		}

		if (oldVersion <= 3)
		{
			addTemplateColumn(db);
		}

		if (oldVersion <= 4)
		{
			// Keep this statement identical to the one in onCreate so upgraded and freshly created
			// databases match.
			db.execSQL("CREATE TABLE 'card_content' ('_id'  INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "'content_id' TEXT,'content_title' TEXT,'userId' TEXT," + "'read_state' INTEGER);");
		}
	}
}
