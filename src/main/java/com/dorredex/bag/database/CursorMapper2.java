/*
 * Contract for the package's mappers that build one object from the cursor's current row.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

interface CursorMapper2<T> {
	T mapRow(Cursor cursor, int rowNum);
}
