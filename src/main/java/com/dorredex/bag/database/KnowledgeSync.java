/*
 * Stores the knowledge points and child branches fetched for one node, plus the relation rows
 * linking that node to them, in three content-provider tables, and turns cursors back into bean
 * lists. saveInfinitiKp writes knowledge points first, then branches, then relations. Each write
 * looks a row up by id through a ContentProviderClient, then updates it if found or inserts it if
 * not. Read methods map cursors through mapper objects that cache column positions in this
 * instance's public fields, so the one shared instance carries that cache between calls. clearAll
 * empties tables of the same names directly through the SQLite helper rather than the provider.
 */
package com.dorredex.bag.database;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.database.kpstore.KpStoreDbHelper;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.InfinitiKpBean;
import com.dorredex.bag.bean.InfinitiKpItem;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.provider.KpProvider;

import java.util.ArrayList;

public class KnowledgeSync {

	public static KnowledgeSync instance;

	/**
	 * Column positions cached by KpItemCursorMapper and BranchCursorMapper; -1 means not yet
	 * looked up.
	 */
	public int columnIndex0 = -1;

	public int columnIndex1 = -1;

	public int columnIndex2 = -1;

	public int columnIndex3 = -1;

	public int columnIndex4 = -1;

	public int columnIndex5 = -1;

	public int columnIndex6 = -1;

	public int columnIndex7 = -1;

	public int columnIndex8 = -1;

	public int columnIndex9 = -1;

	public int columnIndex10 = -1;

	private KnowledgeSync() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static KnowledgeSync getInstance() {
		if (instance == null) {
			instance = new KnowledgeSync();
		}
		return instance;
	}

	/**
	 * Maps rows from the cursor's current position onward, passing each row's position to the
	 * mapper. An exception from the cursor or mapper stops the loop, and the rows mapped so far
	 * are still returned. The list is created before the loop, so the result is never null, even
	 * for a null cursor. The cursor is always closed.
	 */
	private <T> ArrayList<T> queryList(CursorMapper2<T> mapper, Cursor cursor) {
		ArrayList<T> list = null;
		try {
			list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				list.add(mapper.mapRow(cursor, cursor.getPosition()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Maps every row with KpItemCursorMapper, then closes the cursor.
	 */
	public ArrayList<InfinitiKpItem> readKpItems(Cursor cursor) {
		return queryList(new KpItemCursorMapper(this, cursor), cursor);
	}

	/**
	 * Each of the three stages has its own try block, so a failure saving knowledge points does
	 * not prevent the branches or relations from being written.
	 */
	public boolean saveInfinitiKp(InfinitiKpBean infinitiKp, int nodeId, int parentNodeLevel, int ruleCode) {
		ArrayList<KnowledgePoint> kpList = infinitiKp.getKpList();
		if (kpList != null) {
			try {
				syncKnowledgePoints(kpList); //保存知识点实体
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ArrayList<Branch> mapList = infinitiKp.getMapList();
		if (mapList != null) {
			try {
				syncBranches(mapList); //保存子节点实体
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Runs even when either list is null; writeRelations skips a null list on its own.
			saveRelationsForNode(mapList, kpList, nodeId, parentNodeLevel, ruleCode);//保存关系实体
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true in every case, because every failure is only printed.
		return true;
	}

	/**
	 * Upserts one row per branch through a single provider client. A failure on one branch is
	 * caught inside the loop, so the remaining branches are still processed. The client is
	 * released once, after the loop.
	 */
	private void syncBranches(ArrayList<Branch> branches) {

		ContentProviderClient client = null;
		Cursor cursor = null;
		try {
			client = BagApplication.getInstance().getContentResolver().acquireContentProviderClient(KpProvider.nodeUri);
			Uri insertUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/node_table/0");
			for (final Branch branch : branches) {
				ContentValues values = new ContentValues();
				values.put("node_id", branch.getId());
				// Text fields that are null are left out of the values instead of being written as
				// null.
				if (branch.getNodeName() != null) {
					values.put("node_name", branch.getNodeName());
				}
				if (branch.getIconURL() != null) {
					values.put("icon_url", branch.getIconURL());
				}
				if (branch.getKeyword() != null) {
					values.put("key_word", branch.getKeyword());
				}
				try {
					// For a branch with id 7 this addresses node_table/node_id/7, and that path
					// alone selects the row to check and update.
					Uri updateUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/node_table/node_id/" + branch.getId());
					cursor = client.query(updateUri, new String[] { "node_id" }, null, null, null);
					if (cursor.moveToFirst()) {
						if (cursor.getCount() != 0) {
							int updated = client.update(updateUri, values, null, null);
							// A result of -1 from update falls back to inserting the same values.
							if (updated == -1) {
								client.insert(insertUri, values);
							}
						} else {
							client.insert(insertUri, values);
						}
					} else {
						// No existing row for this id, so the branch is inserted as new.
						client.insert(insertUri, values);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				client.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Uses the same lookup-then-update-or-insert pattern as syncBranches, keyed on kp_id and
	 * addressed through the kp_list_table paths.
	 */
	private void syncKnowledgePoints(ArrayList<KnowledgePoint> kpList) {

		ContentProviderClient client = null;
		Cursor cursor = null;
		try {
			client = BagApplication.getInstance().getContentResolver().acquireContentProviderClient(KpProvider.kpListUri);
			Uri insertUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/kp_list_table/0");
			for (final KnowledgePoint kp : kpList) {
				ContentValues values = new ContentValues();
				values.put("kp_id", kp.getKpID());
				if (kp.getTitle() != null) {
					values.put("kp_name", kp.getTitle());
				}
				if (kp.getAnswer() != null) {
					values.put("answer", kp.getAnswer());
				}
				// Numeric fields are always written, while the text fields around them are added
				// only when they are not null.
				values.put("commentCount", kp.getCommentCount());
				if (kp.getCPURLDownload() != null) {
					values.put("CPURLDownload", kp.getCPURLDownload());
				}
				values.put("Downloaded", kp.getDownloaded());
				values.put("eggs", kp.getEggs());
				values.put("flowers", kp.getFlowers());
				values.put("hasComment", kp.getHasComment());
				values.put("hasPost", kp.getHasPost());
				values.put("isCollected", kp.getIsCollected());
				values.put("isRead", kp.getIsRead());
				values.put("kpNumTotal", kp.getKpNumTotal());
				if (kp.getLinkDownload() != null) {
					values.put("linkDownload", kp.getLinkDownload());
				}
				if (kp.getContent() != null) {
					values.put("kp_main_text", kp.getContent());
				}
				values.put("postNum", kp.getPostNum());
				if (kp.getProblem() != null) {
					values.put("problem", kp.getProblem());
				}
				values.put("relatedNum", kp.getRelatedNum());
				if (kp.getThumbIcon() != null) {
					values.put("thumbIcon", kp.getThumbIcon());
				}
				if (kp.getVideoJSON() != null) {
					values.put("videoJSON", kp.getVideoJSON());
				}
				if (kp.getVideoURL() != null) {
					values.put("videoURL", kp.getVideoURL());
				}
				if (kp.getAuthor() != null) {
					values.put("author", kp.getAuthor());
				}
				if (kp.getSummary() != null) {
					values.put("summary", kp.getSummary());
				}
				if (kp.getCatagoryName() != null) {
					values.put("catagory_name", kp.getCatagoryName());
				}
				values.put("category_id", kp.getCategoryId());
				if (kp.getNodeName() != null) {
					values.put("node_name", kp.getNodeName());
				}
				values.put("node_id", kp.getNodeID());
				values.put("read_count", kp.getReadCount());
				values.put("release_time", kp.getReleaseTime());
				if (kp.getIconURL() != null) {
					values.put("icon_url", kp.getIconURL());
				}
				try {
					// For a knowledge point with id 42 this addresses kp_list_table/kp_id/42.
					Uri updateUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/kp_list_table/kp_id/" + kp.getKpID());
					cursor = client.query(updateUri, new String[] { "kp_id" }, null, null, null);
					if (cursor.moveToFirst()) {
						if (cursor.getCount() != 0) {
							int updated = client.update(updateUri, values, null, null);
							if (updated == -1) {
								client.insert(insertUri, values);
							}
						} else {
							client.insert(insertUri, values);
						}
					} else {
						client.insert(insertUri, values);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.release();
		}
	}

	/**
	 * Maps every row with BranchCursorMapper and closes the cursor when done.
	 */
	public ArrayList<Branch> readBranches(Cursor cursor) {
		return queryList(new BranchCursorMapper(this), cursor);
	}

	private void saveRelationsForNode(ArrayList<Branch> subNodes, ArrayList<KnowledgePoint> kpList, int userNodeId, int parentNodeLevel,
			int ruleCode) {
		writeRelations(subNodes, kpList, userNodeId, parentNodeLevel, ruleCode);
	}

	/**
	 * Writes relation rows through one client, covering branches first and then knowledge points.
	 * sub_row_type tells the two kinds apart: 2 marks a sub-node and 1 marks a knowledge point.
	 * Every row carries the node id, level, rule code and the current user id.
	 */
	private void writeRelations(ArrayList<Branch> subNodes, ArrayList<KnowledgePoint> kpList, int userNodeId, int parentNodeLevel,
			int ruleCode) {
		ContentProviderClient client = BagApplication.getInstance().getContentResolver().acquireContentProviderClient(KpProvider.relationUri);
		Uri insertUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/relation_table/0");
		// Lookup path for branch relations, keyed on the parent node. Knowledge-point relations
		// build their own path from the kp id instead.
		Uri findUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/relation_table/node_id/" + userNodeId);

		if (subNodes != null) {
			try {
				// The try block wraps the whole loop, so an exception on one branch skips the
				// branches after it. The knowledge-point loop below still runs.
				for (Branch subNode : subNodes) {
					ContentValues values = new ContentValues();
					values.put("node_id", userNodeId);
					values.put("sub_node_id", subNode.getId());
					values.put("parent_node_level", parentNodeLevel);
					values.put("rule_code", ruleCode);
					values.put("sub_row_type", 2); //列类型----1表示知识点，2表示节点
					values.put("user_id", BagApplication.getSPNormal().getUserId());
					upsertNodeRelation(client, insertUri, findUri, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (kpList != null) {
			try {
				for (KnowledgePoint kp : kpList) {
					ContentValues values = new ContentValues();
					values.put("node_id", userNodeId);
					values.put("kp_id", kp.getKpID());
					values.put("parent_node_level", parentNodeLevel);
					values.put("rule_code", ruleCode);

					values.put("sub_row_type", 1);
					values.put("user_id", BagApplication.getSPNormal().getUserId());

					upsertKpRelation(client, insertUri, Uri.parse("content://com.dorredex.bag.provider.KpProvider/relation_table/kp_id/"
							+ kp.getKpID()), values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					client.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				client.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks for rows that match all five key columns. If any are found, they are updated with the
	 * full values; if none are found, one row is inserted.
	 */
	private void upsertNodeRelation(ContentProviderClient client, Uri insertUri, Uri updateUri, ContentValues values) {
		Cursor cursor = null;
		try {
			// user_id is not part of the match, so an update also overwrites user_id on any
			// matching row.
			String select = "node_id = ? AND sub_node_id = ? AND sub_row_type = ? AND parent_node_level = ? AND rule_code = ?";
			String[] selectionArguments = { values.getAsInteger("node_id") + "", values.getAsInteger("sub_node_id") + "",
					values.getAsInteger("sub_row_type") + "", values.getAsInteger("parent_node_level") + "",
					values.getAsInteger("rule_code") + "" };
			String[] projection = { "node_id", "sub_node_id", "kp_id", "sub_row_type",
					"parent_node_level", "rule_code" };
			cursor = client.query(updateUri, projection, select, selectionArguments, null);
			if (cursor.moveToFirst()) {
				// Runs the same selection-based update once for each matching row. With three
				// matching rows, all of them are updated three times.
				do {
					if (cursor.getCount() != 0) {
						int updated = client.update(updateUri, values, select, new String[] { values.getAsInteger("node_id") + "",
								values.getAsInteger("sub_node_id") + "", values.getAsInteger("sub_row_type") + "",
								values.getAsInteger("parent_node_level") + "", values.getAsInteger("rule_code") + "" });
						if (updated == -1) {
							client.insert(insertUri, values);
						}
					} else {
						client.insert(insertUri, values);
					}
				} while (cursor.moveToNext());
			} else {
				client.insert(insertUri, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same match-then-update-or-insert logic as upsertNodeRelation, but matches on kp_id
	 * instead of sub_node_id.
	 */
	private void upsertKpRelation(ContentProviderClient client, Uri insertUri, Uri updateUri, ContentValues values) {
		Cursor cursor = null;
		try {
			String select = "node_id = ? AND kp_id = ? AND sub_row_type = ? AND parent_node_level = ? AND rule_code = ?";
			String[] selectionArguments = { values.getAsInteger("node_id") + "", values.getAsInteger("kp_id") + "",
					values.getAsInteger("sub_row_type") + "", values.getAsInteger("parent_node_level") + "",
					values.getAsInteger("rule_code") + "" };
			String[] projection = { "node_id", "sub_node_id", "kp_id", "rule_code",
					"parent_node_level", "sub_row_type" };
			cursor = client.query(updateUri, projection, select, selectionArguments, null);
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getCount() != 0) {
						int updated = client.update(updateUri, values, select, new String[] { values.getAsInteger("node_id") + "",
								ContentUris.parseId(updateUri) + "", values.getAsInteger("sub_row_type") + "",
								values.getAsInteger("parent_node_level") + "", values.getAsInteger("rule_code") + "" });
						if (updated == -1) {
							client.insert(insertUri, values);
						}
					} else {
						client.insert(insertUri, values);
					}
				} while (cursor.moveToNext());
			} else {
				client.insert(insertUri, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empties the node, knowledge-point and relation tables, in that order.
	 */
	public void clearAll() {
		clearNodeTable();
		clearKpTable();
		clearRelationTable();
	}

	private void clearKpTable() {
		clearTable("kp_list_table");
	}

	private void clearNodeTable() {
		clearTable("node_table");
	}

	private void clearRelationTable() {
		clearTable("relation_table");
	}

	/**
	 * Opens its own writable database through a new helper for each call, deletes every row, and
	 * closes the database in finally. Only SQLException is caught.
	 */
	private void clearTable(String tablename) {
		SQLiteDatabase database = null;
		try {
			database = new KpStoreDbHelper(BagApplication.getInstance()).getWritableDatabase();
			// The table name is concatenated into the SQL, and callers within this class pass only
			// the three fixed table names.
			database.execSQL("delete from " + tablename);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (database != null && database.isOpen()) {
				database.close();
			}
		}
	}

}
