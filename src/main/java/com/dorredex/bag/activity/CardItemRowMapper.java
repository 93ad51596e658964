/*
 * Turns the cursor's current row into a CardItem by column name, reading compoName, item_type,
 * iconUrl and state; mapRow only returns that item for the generic RowMapper call.
 */
package com.dorredex.bag.activity;

import android.database.Cursor;

import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.database.RowMapper;

class CardItemRowMapper implements RowMapper {
    final HonorMainActivity activity;

    CardItemRowMapper(HonorMainActivity activity) {
        super();
        this.activity = activity;
    }

    public CardItem toCardItem(Cursor cursor, int i) {
        CardItem carditem = new CardItem();
        // getColumnIndex gives -1 for a column the query did not select, so the query must include
        // all four names.
        carditem.setCompoName(cursor.getString(cursor.getColumnIndex("compoName")));
        carditem.setType(cursor.getInt(cursor.getColumnIndex("item_type")));
        carditem.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
        carditem.setState(cursor.getInt(cursor.getColumnIndex("state")));
        return carditem;
    }

    @Override
    public Object mapRow(Cursor cursor, int i) {
        return toCardItem(cursor, i);
    }
}
