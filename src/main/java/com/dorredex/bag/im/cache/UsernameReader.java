/*
 * Maps a roster query row to its username string, finding the column by name and ignoring the row
 * index.
 */
package com.dorredex.bag.im.cache;

import android.database.Cursor;

import com.dorredex.bag.database.RowMapper;

/**
 * @see RowMapper
 */
final class UsernameReader implements RowMapper{

  public String readUsername(Cursor cursor, int index) {
      return cursor.getString(cursor.getColumnIndex("username"));
  }

  @Override
  public Object mapRow(Cursor cursor, int index) {
      return readUsername(cursor, index);
  }
}
