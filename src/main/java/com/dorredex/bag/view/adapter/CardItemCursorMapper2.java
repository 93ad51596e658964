/*
 * Turns the cursor's current row into a CardItem by reading six columns by name. mapRow is the
 * RowMapper entry point used by the DAO query in CardManageAdapter.
 */
package com.dorredex.bag.view.adapter;

import android.database.Cursor;

import com.dorredex.bag.bean.CardItem;
import com.dorredex.bag.database.RowMapper;

/**
 * 卡片元素内容映射
 *
 */
class CardItemCursorMapper2 implements RowMapper{

    final CardManageAdapter adapter;

    CardItemCursorMapper2(CardManageAdapter adapter) {
      this.adapter = adapter;
    }
	
	@Override
	public Object mapRow(Cursor cur, int index) {
		return mapCard(cur, index);
	}

	/**
	 * Values come only from the cursor's current row, so the caller must position it first. Each
	 * column name must be present in the query result.
	 */
	public CardItem mapCard(Cursor cur, int index) {
		CardItem item = new CardItem();
		String title = cur.getString(cur.getColumnIndex("compoName"));
		item.setCompoName(title);
		item.setType(cur.getInt(cur.getColumnIndex("item_type")));
		item.setIconUrl(cur.getString(cur.getColumnIndex("iconUrl")));
		item.setState(cur.getInt(cur.getColumnIndex("state")));
		item.setCompoUrl(cur.getString(cur.getColumnIndex("compoUrl")));
		item.setCompoCode(cur.getString(cur.getColumnIndex("compoCode")));
		return item;
	}

}
