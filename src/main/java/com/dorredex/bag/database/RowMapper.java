/*
 * Callback through which DatabaseTemplate turns the cursor's current row into one result object.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

public interface RowMapper<T> {
	T mapRow(Cursor cursor, int rowNum);
}
