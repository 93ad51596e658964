/*
 * Turns the current cursor row into a Branch from node_id, node_name and icon_url. Column indexes
 * are stored in the shared KnowledgeSync cache, where -1 means not yet looked up. Each index is
 * therefore resolved once and then reused for every later cursor.
 */
package com.dorredex.bag.database;

import android.database.Cursor;

import com.dorredex.bag.bean.Branch;

class BranchCursorMapper implements CursorMapper2<Branch> {
	final KnowledgeSync indexCache;
	
	
	BranchCursorMapper(KnowledgeSync indexCache) {
		super();
		this.indexCache = indexCache;
	}

	@Override
	public Branch mapRow(Cursor cursor, int rowNum) {
		Branch branch = new Branch();
		if (indexCache.columnIndex5 == -1) {
			indexCache.columnIndex5 = cursor.getColumnIndex("node_id");
		}
		branch.setId(cursor.getInt(indexCache.columnIndex5));
		if (indexCache.columnIndex6 == -1) {
			indexCache.columnIndex6 = cursor.getColumnIndex("node_name");
		}
		branch.setNodeName(cursor.getString(indexCache.columnIndex6));

		if (indexCache.columnIndex7 == -1) {
			indexCache.columnIndex7 = cursor.getColumnIndex("icon_url");
		}
		branch.setIconURL(cursor.getString(indexCache.columnIndex7));

		return branch;
	}

}
