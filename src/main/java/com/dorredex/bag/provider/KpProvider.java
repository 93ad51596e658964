/*
 * Exposes the kp_list_table, node_table, category_table, relation_table and org_map SQLite tables
 * through a content provider, mapping each URI through a static UriMatcher to an integer code that
 * every data method switches on. Reads build a SQLiteQueryBuilder from the matched table plus an
 * optional id filter taken from the last path segment. Writes call the table methods directly, and
 * insert and update notify observers on one of the public table URIs. Codes a method does not
 * handle yield -1 from delete and update, null from insert, and an exception from getType.
 */
package com.dorredex.bag.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.dorredex.bag.database.kpstore.KpStoreDbHelper;

public class KpProvider extends ContentProvider {

	/**
	 * Created in onCreate; query, insert, update and delete all read it, so it is null until the
	 * framework has called onCreate.
	 */
	private KpStoreDbHelper dbHelper;

	/**
	 * Each public URI ends in the numeric segment 0, so it matches a table-level pattern:
	 * kpListUri matches kp_list_table/# and resolves to KP_LIST_DIR, and orgMapUri matches
	 * org_map/# and resolves to ORG_MAP_ITEM. Insert and update send change notifications on these
	 * URIs rather than on the URI the caller passed.
	 */
	public static final Uri kpListUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/kp_list_table/0");
	public static final Uri nodeUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/node_table/0");
	public static final Uri categoryUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/category_table/0");
	public static final Uri relationUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/relation_table/0");
	public static final Uri orgMapUri = Uri
			.parse("content://com.dorredex.bag.provider.KpProvider/org_map/0");

	/**
	 * Match codes only need to be distinct from each other and from UriMatcher.NO_MATCH (-1);
	 * their numeric order carries no meaning, and the table-level and per-id groups are
	 * interleaved.
	 */
	private static final int KP_LIST_DIR = 1;
	private static final int NODE_DIR = 2;
	private static final int CATEGORY_DIR = 3;
	private static final int RELATION_DIR = 11;

	private static final int KP_LIST_ITEM = 13;
	private static final int NODE_ITEM = 14;
	private static final int CATEGORY_ITEM = 15;
	private static final int RELATION_ITEM = 16;
	private static final int REL_NODE_ITEM = 17;

	private static final int RELATION_NODE = 8;
	private static final int RELATION_KP = 9;
	private static final int RELATION_SUB_NODE = 10;

	private static final int KP_IN_NODE_AND_CATEGORY = 12;
	private static final int KP_IN_NODE = 4;
	private static final int KP_IN_CATEGORY = 5;
	private static final int NODE_IN_KP = 6;
	private static final int CATEGORY_IN_KP = 7;

	private static final int SUB_TO_PARENT_MAP_ITEM = 18;
	private static final int PARENT_TO_SUB_MAP_ITEM = 19;

	private static final int ORG_MAP_ITEM = 20;

	/**
	 * Each pattern ends in #, which only matches a numeric segment, so patterns with different
	 * segment counts never collide: kp_list_table/5 yields KP_LIST_DIR, kp_list_table/kp_id/5
	 * yields KP_LIST_ITEM and kp_list_table/kp_id/node_id/5 yields KP_IN_NODE. An unmatched URI
	 * yields NO_MATCH, which no switch below has a case for.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "kp_list_table/#", KP_LIST_DIR);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "node_table/#", NODE_DIR);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "category_table/#", CATEGORY_DIR);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "category_table/category_id/#",
				CATEGORY_ITEM);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "kp_list_table/kp_id/#", KP_LIST_ITEM);
		uriMatcher
				.addURI("com.dorredex.bag.provider.KpProvider", "kp_list_table/kp_id/node_id/#", KP_IN_NODE);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "kp_list_table/kp_id/category_id/#",
				KP_IN_CATEGORY);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider",
				"kp_list_table/kp_id/category_table/category_id/#", CATEGORY_IN_KP);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider",
				"kp_list_table/kp_id/node_table/node_id/#", NODE_IN_KP);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider",
				"kp_list_table/kp_id/relation_table/node_id/#", RELATION_ITEM);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider",
				"kp_list_table/all_kp_by_node_and_category/#", KP_IN_NODE_AND_CATEGORY);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "relation_table/#", RELATION_DIR);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "relation_table/node_id/#",
				RELATION_NODE);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "relation_table/kp_id/#", RELATION_KP);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "relation_table/sub_node_id/#",
				RELATION_SUB_NODE);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "node_table/node_id/#", NODE_ITEM);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "node_table/node_id/relation_table/node_id/#", REL_NODE_ITEM);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "org_map/sub_to_parent/#", SUB_TO_PARENT_MAP_ITEM);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "org_map/parent_to_sub/#", PARENT_TO_SUB_MAP_ITEM);
		uriMatcher.addURI("com.dorredex.bag.provider.KpProvider", "org_map/#", ORG_MAP_ITEM);

	}

	/**
	 * Item codes delete by the id in the URI's last path segment; no case reads the caller's
	 * selection or selectionArgs. Returns the number of rows removed, or -1 when the URI matches
	 * none of the handled codes. No change notification is sent from this method.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleteRow = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case KP_LIST_DIR:
			deleteRow = db.delete("kp_list_table", null, null);
			break;
		case KP_LIST_ITEM:
			// parseId reads the trailing # segment as a long, so kp_list_table/kp_id/42 gives
			// "42", which is then bound through the ? placeholder.
			String deleteKpId = String.valueOf(ContentUris.parseId(uri));
			deleteRow = db.delete("kp_list_table", "kp_id = ?", new String[] { deleteKpId });
			break;
		case NODE_ITEM:
			String deleteNodeId = String.valueOf(ContentUris.parseId(uri));
			deleteRow = db.delete("node_table", "node_id = ?", new String[] { deleteNodeId });
			break;
		case CATEGORY_ITEM:
			String deleteCategoryId = String.valueOf(ContentUris.parseId(uri));
			deleteRow = db.delete("category_table", "category_id = ?", new String[] { deleteCategoryId });
			break;
		case ORG_MAP_ITEM:
			String orgId = String.valueOf(ContentUris.parseId(uri));
			deleteRow = db.delete("org_map", "org_id = ?", new String[] { orgId });
			break;
		}
		return deleteRow;
	}

	/**
	 * Returns a MIME type for eleven of the match codes; codes without an entry, such as
	 * KP_LIST_ITEM, NODE_ITEM, ORG_MAP_ITEM and NO_MATCH, reach the exception below.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case KP_LIST_DIR:
			return "vnd.android.cursor.dir/kp_list_table";
		case NODE_IN_KP:
			return "vnd.android.cursor.item/kp_list_table/kp_id/node_table/node_id";
		case CATEGORY_IN_KP:
			return "vnd.android.cursor.item/kp_list_table/kp_id/category_table/category_id";
		case KP_IN_NODE:
			return "vnd.android.cursor.item/kp_list_table/kp_id/node_id";
		case KP_IN_CATEGORY:
			return "vnd.android.cursor.dir/kp_list_table/kp_id/category_id";
		case RELATION_DIR:
			return "vnd.android.cursor.dir/relation_table";
		case RELATION_NODE:
			return "vnd.android.cursor.item/relation_table/node_id";
		case RELATION_KP:
			return "vnd.android.cursor.item/relation_table/kp_id";
		case RELATION_SUB_NODE:
			return "vnd.android.cursor.item/relation_table/sub_node_id";
		case NODE_DIR:
			return "vnd.android.cursor.dir/node_table/node_id";
		case CATEGORY_DIR:
			return "vnd.android.cursor.dir/category_table/category_id";
		}
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Inserts the caller's values into the table chosen by the match code and returns the caller's
	 * URI with the new row id appended, so inserting through kpListUri with new row id 7 returns
	 * .../kp_list_table/0/7. SQLiteDatabase.insert returns -1 on failure; then no notification is
	 * sent and null is returned, as it is for codes with no case.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri uriReturn = null;
		switch (uriMatcher.match(uri)) {
		case KP_LIST_DIR:
				long newKpId = db.insert("kp_list_table", null, values);
				if (newKpId > -1) {
					uriReturn = ContentUris.withAppendedId(uri, newKpId);
					getContext().getContentResolver().notifyChange(kpListUri, null);
				}
			break;
		case NODE_DIR:
				long newNodeId = db.insert("node_table", null, values);
				if (newNodeId > -1) {
					uriReturn = ContentUris.withAppendedId(uri, newNodeId);
					getContext().getContentResolver().notifyChange(nodeUri, null);
				}
			break;
		case CATEGORY_DIR:
				long newCategoryId = db.insert("category_table", null, values);
				if (newCategoryId > -1) {
					uriReturn = ContentUris.withAppendedId(uri, newCategoryId);
					getContext().getContentResolver().notifyChange(categoryUri, null);
				}
			break;
		case RELATION_DIR:
				long newRelationId = db.insert("relation_table", null, values);
				if (newRelationId > -1) {
					uriReturn = ContentUris.withAppendedId(uri, newRelationId);
					getContext().getContentResolver().notifyChange(nodeUri, null);
				}
			break;
		// org_map rows are inserted through the org_map/# pattern, so callers pass a URI such as
		// orgMapUri whose trailing number is not read here.
		case ORG_MAP_ITEM:
			long newOrgId = db.insert("org_map", null, values);
			if(newOrgId > -1){
				uriReturn = ContentUris.withAppendedId(uri, newOrgId);
				getContext().getContentResolver().notifyChange(orgMapUri, null);
			}
		}
		return uriReturn;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new KpStoreDbHelper(getContext());
		return true;
	}

	/**
	 * Per-id codes add a WHERE fragment built from the URI's last segment, and SQLiteQueryBuilder
	 * ANDs that fragment with the caller's selection. For example, kp_list_table/kp_id/node_id/3
	 * with selection "category_id = ?" reads kp_list_table rows matching node_id = 3 AND
	 * category_id = ?. groupBy and having are always null.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case KP_LIST_DIR:
			queryBuilder.setTables("kp_list_table");
			break;
		case NODE_DIR:
			queryBuilder.setTables("node_table");
			break;
		case CATEGORY_DIR:
			queryBuilder.setTables("category_table");
			break;
		// Table-only case: the trailing number is not read, so any filtering comes entirely from
		// the caller's selection.
		case KP_IN_NODE_AND_CATEGORY:
			queryBuilder.setTables("kp_list_table");
			break;
		case KP_IN_NODE:
			// The id is concatenated rather than bound; parseId yields a long, so the fragment
			// holds only digits and an optional minus sign.
			String node = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("node_id = "
					+ node);
			queryBuilder.setTables("kp_list_table");
			break;
		case KP_LIST_ITEM:
			String kpId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("kp_id = "
					+ kpId);
			queryBuilder.setTables("kp_list_table");
			break;
		case KP_IN_CATEGORY:
			String category = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("category_id"
					+ " = " + category);
			queryBuilder.setTables("kp_list_table");
			break;
		case RELATION_NODE:
			String nodeId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("node_id = "
					+ nodeId);
			queryBuilder.setTables("relation_table");
			break;
		case RELATION_KP:
			String relationKpId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("kp_id = "
					+ relationKpId);
			queryBuilder.setTables("relation_table");
			break;
		case RELATION_SUB_NODE:
			String subNodeId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("sub_node_id"
					+ " = " + subNodeId);
			queryBuilder.setTables("relation_table");
			break;
		case RELATION_DIR:
			queryBuilder.setTables("relation_table");
			break;
		case NODE_ITEM:
			String nodeItemId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("node_id"
					+ " = " + nodeItemId);
			queryBuilder.setTables("node_table");
			break;
		case CATEGORY_ITEM:
			String categoryItemId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("category_id"
					+ " = " + categoryItemId);
			queryBuilder.setTables("category_table");
			break;
		// As with KP_IN_NODE_AND_CATEGORY, the id in the URI is not read: RELATION_ITEM queries
		// kp_list_table and REL_NODE_ITEM queries node_table using only the caller's selection.
		case RELATION_ITEM:
			queryBuilder.setTables("kp_list_table");
			break;
		case REL_NODE_ITEM:
			queryBuilder.setTables("node_table");
			break;
		// parent_to_sub/N selects org_map rows whose org_parent_id is N, while sub_to_parent/N
		// selects rows whose org_id is N, the same filter ORG_MAP_ITEM uses.
		case PARENT_TO_SUB_MAP_ITEM:
			String parentId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("org_parent_id"
					+ " = " + parentId);
			queryBuilder.setTables("org_map");
			break;
		case SUB_TO_PARENT_MAP_ITEM:
			String subId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("org_id"
					+ " = " + subId);
			queryBuilder.setTables("org_map");
			break;
		case ORG_MAP_ITEM:
			String mapId = String.valueOf(ContentUris.parseId(uri));
			queryBuilder.appendWhere("org_id"
					+ " = " + mapId);
			queryBuilder.setTables("org_map");
			break;
		}
		return queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	/**
	 * Table-level codes apply the caller's selection and selectionArgs, while the item codes
	 * replace them with an equality on the id from the URI. Every matched case notifies observers
	 * of its table's public URI even when no row changed. Returns the number of rows updated, or
	 * -1 for codes with no case.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int updateId = -1;
		switch (uriMatcher.match(uri)) {
		case KP_LIST_DIR:
			updateId = db.update("kp_list_table", values,
					selection, selectionArgs);
			getContext().getContentResolver().notifyChange(kpListUri, null);
			break;
		case NODE_DIR:
			updateId = db.update("node_table", values,
					selection, selectionArgs);
			getContext().getContentResolver().notifyChange(nodeUri, null);
			break;
		case CATEGORY_DIR:
			updateId = db.update("category_table", values,
					selection, selectionArgs);
			getContext().getContentResolver().notifyChange(categoryUri, null);
			break;
		case NODE_ITEM:
			String nodeId = String.valueOf(ContentUris.parseId(uri));
			updateId = db.update("node_table", values,
					"node_id = ?",
					new String[] { nodeId });
			getContext().getContentResolver().notifyChange(nodeUri, null);
			break;
		case KP_LIST_ITEM:
			String kpId = String.valueOf(ContentUris.parseId(uri));
			updateId = db.update("kp_list_table", values,
					"kp_id = ?",
					new String[] { kpId });
			getContext().getContentResolver().notifyChange(kpListUri, null);
			break;
		case CATEGORY_ITEM:
			String cattegId = String.valueOf(ContentUris.parseId(uri));
			updateId = db.update("category_table", values,
					"category_id = ?",
					new String[] { cattegId });
			getContext().getContentResolver().notifyChange(categoryUri, null);
			break;
		// For relation_table the id selects by node_id or kp_id rather than by a row id, so one
		// call can update several relation rows.
		case RELATION_NODE:
			String relNodeId = String.valueOf(ContentUris.parseId(uri));
			updateId = db.update("relation_table", values,
					"node_id = ?",
					new String[] { relNodeId });
			getContext().getContentResolver().notifyChange(relationUri, null);
			break;
		case RELATION_KP:
			String relKpId = String.valueOf(ContentUris.parseId(uri));
			updateId = db.update("relation_table", values,
					"kp_id = ?",
					new String[] { relKpId });
			getContext().getContentResolver().notifyChange(relationUri, null);
			break;
		case ORG_MAP_ITEM:
			String orgId = String.valueOf(ContentUris.parseId(uri));
			updateId = db.update("org_map",
					values, "org_id = ?",
					new String[] { orgId });
			getContext().getContentResolver().notifyChange(orgMapUri, null);
			break;
		}
		return updateId;
	}
}
