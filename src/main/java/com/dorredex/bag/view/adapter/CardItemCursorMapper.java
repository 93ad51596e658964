/*
 * Turns one database cursor row into a CardItem by reading seven columns by name, so the DAO can
 * build the display list for HonorCardAdapter.loadCards.
 */
package com.dorredex.bag.view.adapter;

import android.database.Cursor;

import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.database.RowMapper;

class CardItemCursorMapper implements RowMapper {

    final HonorCardAdapter adapter;

    CardItemCursorMapper(HonorCardAdapter adapter) {
        this.adapter = adapter;
    }

    public CardItem toCardItem(Cursor cursor, int rowNum) {
        CardItem item = new CardItem();
        item.setCompoName(cursor.getString(cursor
                .getColumnIndex("compoName")));
        item.setType(cursor.getInt(cursor
                .getColumnIndex("item_type")));
        item.setIconUrl(cursor.getString(cursor
                .getColumnIndex("iconUrl")));
        item.setState(cursor.getInt(cursor
                .getColumnIndex("state")));
        item.setCompoUrl(cursor.getString(cursor
                .getColumnIndex("compoUrl")));
        item.setCompoCode(cursor.getString(cursor
                .getColumnIndex("compoCode")));
        item.setTemplate(cursor.getString(cursor
                .getColumnIndex("template")));
        return item;
    }

    /**
     * mapRow is the RowMapper entry point and only delegates; rowNum plays no part in the mapping.
     */
    @Override
    public Object mapRow(Cursor cursor, int rowNum) {
        return toCardItem(cursor, rowNum);
    }

}
