/*
 * Turns the cursor row at a given index into one value of type T.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

public interface CursorMapper<T>
{
	public abstract T map(Cursor cursor, int index );
}
