/*
 * Maps the row a cursor is on to a KpParcelable for readAll in getKpList. The first call looks up
 * each column index and stores it in the shared KpCache fields, so later rows and later calls skip
 * the lookup.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

import com.dorredex.bag.bean.KpParcelable;

class KpParcelableMapper implements CursorReader2 {

    final KpCache cache;
    KpParcelableMapper(KpCache kpCache) {
        this.cache = kpCache;
    }

    @Override
    public Object readValue(Cursor cursor, int index) {
        // The index argument is ignored, and the row is read wherever the cursor currently sits.
        return readKpParcelable(cursor, index);
    }

    public KpParcelable readKpParcelable(Cursor cursor, int index) {
        KpParcelable kpParcelable = new KpParcelable();
        if(cache.kpNameColumn == -1)
            cache.kpNameColumn = cursor.getColumnIndex("kp_name");
        kpParcelable.setTitle(cursor.getString(cache.kpNameColumn));
        if(cache.summaryColumn == -1)
            cache.summaryColumn = cursor.getColumnIndex("summary");
        kpParcelable.setSummary(cursor.getString(cache.summaryColumn));
        if(cache.kpIconUrlColumn == -1)
            cache.kpIconUrlColumn = cursor.getColumnIndex("icon_url");
        kpParcelable.setThumbIcon(cursor.getString(cache.kpIconUrlColumn));
        if(cache.nodeNameColumn == -1)
            cache.nodeNameColumn = cursor.getColumnIndex("node_name");
        kpParcelable.setNodeName(cursor.getString(cache.nodeNameColumn));
        if(cache.catagoryNameColumn == -1)
            cache.catagoryNameColumn = cursor.getColumnIndex("catagory_name");
        kpParcelable.setCatagoryName(cursor.getString(cache.catagoryNameColumn));
        if(cache.readCountColumn == -1)
            cache.readCountColumn = cursor.getColumnIndex("read_count");
        // read_count is read as text and parsed, so a null or non-numeric value throws
        // NumberFormatException. kp_id and isRead are not read back.
        kpParcelable.setReadCount(Integer.valueOf(cursor.getString(cache.readCountColumn)));
        if(cache.releaseTimeColumn == -1)
            cache.releaseTimeColumn = cursor.getColumnIndex("release_time");
        kpParcelable.setReleaseTime(cursor.getString(cache.releaseTimeColumn));
        return kpParcelable;
    }

}
