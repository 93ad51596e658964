/*
 * Reads the download_id column of a cursor's current row as an Integer, serving both as a typed
 * reader and, through map, as a raw CursorMapper.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

class DownloadIdReader implements CursorMapper {
    final DownloadDao downloadDao;

    DownloadIdReader(DownloadDao downloadDao) {
        this.downloadDao = downloadDao;
    }

    public Integer readDownloadId(Cursor cursor, int position) {
        // resolve the column index once and cache it on the dao
        if (-1 == this.downloadDao.columnIndex) {
            this.downloadDao.columnIndex = cursor.getColumnIndex("download_id");
        }
        return Integer.valueOf(cursor.getInt(this.downloadDao.columnIndex));
    }

    @Override
    public Object map(Cursor cursor, int position) {
        return readDownloadId(cursor, position);
    }
}
