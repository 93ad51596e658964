/*
 * Builds an InfinitiKpItem from a query row. The id, icon, category name, summary and name come
 * from the cursor passed to mapRow, while the read count, release time and node name come from the
 * cursor fixed at construction. Column indexes are cached once in the shared KnowledgeSync fields,
 * which do not overlap the ones BranchCursorMapper fills. Every later cursor must therefore have
 * the same column layout.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

import com.dorredex.bag.bean.InfinitiKpItem;

class KpItemCursorMapper implements CursorMapper2<InfinitiKpItem> {

	final KnowledgeSync indexCache;

	/**
	 * Values are read from whatever row this cursor is on when mapRow runs, so it must sit on the
	 * same row as the argument when the two differ.
	 */
	final Cursor cursor;

	KpItemCursorMapper(KnowledgeSync indexCache, Cursor cursor) {
		this.indexCache = indexCache;
		this.cursor = cursor;
	}

	@Override
	public InfinitiKpItem mapRow(Cursor cursor, int rowNum) {
		final InfinitiKpItem _kpItem = new InfinitiKpItem();
		if (indexCache.columnIndex1 == -1) {
			indexCache.columnIndex1 = cursor
					.getColumnIndex("kp_id");
		}
		_kpItem.setKpId(cursor.getInt(indexCache.columnIndex1));			
		if (indexCache.columnIndex2 == -1) {
			indexCache.columnIndex2 = cursor
					.getColumnIndex("icon_url");
		}
		_kpItem.setKpIcon(cursor.getString(indexCache.columnIndex2));

		if (indexCache.columnIndex3 == -1) {
			indexCache.columnIndex3 = cursor
					.getColumnIndex("catagory_name");
		}
		_kpItem.setCategoryName(cursor.getString(indexCache.columnIndex3));
		if (indexCache.columnIndex0 == -1) {
			indexCache.columnIndex0 = cursor
					.getColumnIndex("summary");
		}
		_kpItem.setKpSummary(cursor.getString(indexCache.columnIndex0));
		if (indexCache.columnIndex4 == -1) {
			indexCache.columnIndex4 = cursor
					.getColumnIndex("kp_name");
		}
		_kpItem.setKpName(cursor.getString(indexCache.columnIndex4));

		// The remaining columns are read from the cursor given at construction
		if (indexCache.columnIndex8 == -1) {
			indexCache.columnIndex8 = this.cursor
					.getColumnIndex("read_count");
		}
		_kpItem.setKpReadCount(this.cursor.getInt(indexCache.columnIndex8));

		if (indexCache.columnIndex9 == -1) {
			indexCache.columnIndex9 = this.cursor
					.getColumnIndex("release_time");
		}
		_kpItem.setPublishDate(this.cursor.getString(indexCache.columnIndex9));

		if (indexCache.columnIndex10 == -1) {
			indexCache.columnIndex10 = this.cursor
					.getColumnIndex("node_name");
		}
		_kpItem.setNodeName(this.cursor.getString(indexCache.columnIndex10));
		return _kpItem;
	}

}
