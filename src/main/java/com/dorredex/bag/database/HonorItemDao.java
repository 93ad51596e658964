/*
 * Reads and writes honor_items rows for one user through the honor database helper. Every method
 * opens the writable database from the helper, runs its statement or loop, and closes the database
 * in finally, so each call opens it anew. Queries map each row through the caller's RowMapper into
 * a list, and writes bind all values as strings. Some methods take the user id as a parameter,
 * while others read it from the application's stored preferences.
 */
package com.dorredex.bag.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CardItem;

import java.util.ArrayList;

public class HonorItemDao extends CursorReader
{
	public ArrayList<CardItem> queryActiveItems(HonorDatabaseHelper dbHelper, int userId, RowMapper<CardItem> rowMapper)
	{
		ArrayList<CardItem> items = null;
		Cursor cursor = null;
	    // Opening happens before the try, so a failure here reaches the caller; inside the try the
	    // list is created first, so a later exception returns the rows mapped so far rather than
	    // null.
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
		try
		{
			items = new ArrayList<>();
			// Only rows with state 1 for this user are returned; queryItems is the unfiltered
			// variant.
			cursor = db.rawQuery("select * from honor_items WHERE state = 1 AND userId = ?", new String[] { String.valueOf(userId) });
			while (cursor.moveToNext())
			{
				items.add(rowMapper.mapRow(cursor, cursor.getPosition()));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();

			if (db != null)
				db.close();
		}

		return items;
	}

	public void deleteActiveItems(HonorDatabaseHelper dbHelper)
	{
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			// The user comes from the application preferences, not a parameter; only rows with
			// state 1 are removed.
			db.delete("honor_items", "state" + " = ? AND userId = ?",
					new String[] { String.valueOf(1), String.valueOf(BagApplication.getSPNormal().getUserId()) });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}

	public void insertItems(HonorDatabaseHelper dbHelper, int userId, ArrayList<CardItem> items)
	{
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			// Each item is its own INSERT with no transaction, so an exception partway keeps the
			// earlier rows and skips the rest; numeric fields are bound as text, e.g. state 1 as
			// "1".
			for (int i = 0, iLen = items.size(); i < iLen; i++)
			{
				CardItem cardItem = items.get(i);
				db.execSQL(
						" INSERT INTO honor_items (item_type,compoName,iconUrl,compoCode,compoUrl,template,state,userId) VALUES (?,?,?,?,?,?,?,?);",
						new String[] { String.valueOf(cardItem.getType()), cardItem.getCompoName(), cardItem.getIconUrl(), cardItem.getCompoCode(),
								cardItem.getCompoUrl(), cardItem.getTemplate(), String.valueOf(cardItem.getState()), String.valueOf(userId)});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}

	public void updateItemState(HonorDatabaseHelper dbHelper, String compoCode, int state)
	{
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			db.execSQL("update honor_items set state = ? WHERE compoCode = ? AND userId = ?", new String[] { String.valueOf(state), compoCode, String.valueOf(BagApplication.getSPNormal().getUserId())});
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(db != null)
				db.close();
		}
	}

	/**
	 * query all items belong this user
	 * 
	 * @param dbHelper
	 * @param userId
	 * @param rowMapper
	 * @return the items of this user
	 */
	public ArrayList<CardItem> queryItems(HonorDatabaseHelper dbHelper, int userId, RowMapper<CardItem> rowMapper)
	{
		ArrayList<CardItem> items = null;
		Cursor cursor = null;
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
		try
		{
			items = new ArrayList<>();
			// No state filter here, unlike queryActiveItems.
			cursor = db.rawQuery("select * from honor_items WHERE userId = ?", new String[] { String.valueOf(userId) });
			while (cursor.moveToNext())
			{
				items.add(rowMapper.mapRow(cursor, cursor.getPosition()));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();

			if (db != null)
				db.close();
		}

		return items;
	}

	public void deleteItemsByUser(HonorDatabaseHelper dbHelper)
	{
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			// Removes every row of the preferences user regardless of state; only SQLException is
			// caught.
			db.delete("honor_items", "userId = ?", new String[] { String.valueOf(BagApplication.getSPNormal().getUserId()) });
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
				db.close();
		}
	}

	/**
	 * update only the states of the items, matched by compoCode
	 * 
	 * @param dbHelper
	 * @param userId
	 * @param cardItems
	 */
	public void updateItemStates(HonorDatabaseHelper dbHelper, int userId, ArrayList<CardItem> cardItems)
	{
		SQLiteDatabase db = null;
		try
		{
			db = dbHelper.getWritableDatabase();
			for (int i = 0, iLen = cardItems.size(); i < iLen; i++)
			{
				CardItem cardItem = cardItems.get(i);
				// An item whose compoCode matches no row changes nothing; if two items share a
				// compoCode, the later one's state is the one kept.
				db.execSQL("update honor_items set state = ? WHERE compoCode = ? AND userId = ?", new String[] { String.valueOf(cardItem.getState()), cardItem.getCompoCode(), String.valueOf(userId) });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
				db.close();
		}

	}
}
