/*
 * Declares a typed reader that turns one cursor column into a value.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

public interface CursorReader2<T> {

    T readValue(Cursor cursor, int column);
}
