/*
 * Maps a roster query row to its user_icon_uri string, finding the column by name and ignoring the
 * row index.
 */
package com.dorredex.bag.im.cache;

import android.database.Cursor;

import com.dorredex.bag.database.RowMapper;

/**
 * @see RowMapper
 */
final class IconUriReader implements RowMapper{

  public String readIconUri(Cursor cursor, int index) {
      return cursor.getString(cursor.getColumnIndex("user_icon_uri"));
  }

  @Override
  public Object mapRow(Cursor cursor, int index) {
      return readIconUri(cursor, index);
  }
}
