/*
 * Shows the knowledge-point screen for one map node: onCreate reads the node name, node id, rule
 * code and rule name from the launching Intent, then sets up the toolbar and hosts an
 * InfinitiMenuMainFragment built from those values. Each onResume queues a kp-list request whose
 * engine is given this activity's handler. saveInfinitiKp writes a received bean into three
 * KpProvider tables (kp list, node, relation) by query-then-update-or-insert steps.
 * onCreateOptionsMenu keeps the menu and starts a background load task, and fillCategoryMenu adds
 * one filter item per category row. Selecting an item broadcasts its id locally and passes it to
 * the fragment; saveInfinitiKp, fillCategoryMenu and queryCategories are not called from inside
 * this class.
 */
package com.dorredex.bag.activity;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.InfinitiKpBean;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.engine.InfinitiKpEngine;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.provider.KpProvider;

import java.util.ArrayList;

/**
 * 此界面已废弃
 * 
 * @category 知识导图KnowledgePoint列表
 */
@SuppressWarnings("deprecation")
@Deprecated
public class InfinitiMenuOfKP extends AppCompatActivity implements
		Toolbar.OnMenuItemClickListener, InfinitiMenuMarker, EmptyCallback {

	private Toolbar toolbar;
	private String nodeName;
	/**
	 * Holds -1 when the Intent has no "node_id" extra; the fragment, the relation rows and the
	 * relation query URI all use this value.
	 */
	private int nodeId;
	/** 源树深度 */
	public int parentNodeLevel = 1;
	/**
	 * Holds -1 when the Intent has no "rule_code" extra; it is copied into every relation row.
	 */
	private int ruleCode;
	private String ruleName;
	/**
	 * Cached column indexes into the category cursor; -1 means not yet looked up, and each is
	 * resolved on the first row fillCategoryMenu reads, then reused.
	 */
	public int categoryNameColumn = -1;
	public int categoryIdColumn = -1;
	private RequestQueue requestQueue;
	InfinitiMenuMainFragment mainFragment;
	/** 当前导图界面选项菜单，里面添加不同分类的菜单项 */
	Menu optionsMenu;
	/**
	 * Set after the category items have been added once, so a later call does not add the category
	 * rows again.
	 */
	private boolean menuLoaded = false;
	/** 用户选中的菜单项ID，默认为0 */
	private int selectedItemId = 0;
	InfinitiMenuOfKPHandler handler;

	/***
	 * Initialize views.
	 */
	private void setupViews() {
		setupToolbar();
		loadMainFragment();
	}

	/** 向relation表插入或更新数据 kp节点 */
	private void upsertKpRelation(ContentProviderClient client, final Uri insert, final Uri query,
			final ContentValues values) {
		Cursor cursor = null;
		try {
			// Looks for an existing relation row that has the same node, kp, row type, level and
			// rule code, so a repeated save updates that row instead of adding a duplicate.
			cursor = client.query(query,
					new String[] { "node_id", "sub_node_id", "kp_id", "rule_code", "parent_node_level",
							"sub_row_type" },
					"node_id = ? AND kp_id = ? AND sub_row_type = ? AND parent_node_level = ? AND rule_code = ?",
					new String[] {
					String.valueOf(values.getAsInteger("node_id")), String.valueOf(values.getAsInteger("kp_id")),
					String.valueOf(values.getAsInteger("sub_row_type")),
					String.valueOf(values.getAsInteger("parent_node_level")),
					String.valueOf(values.getAsInteger("rule_code")) }, null);
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getCount() != 0) // 找到
					{
						// The kp_id argument is taken from the last path segment of the query URI;
						// saveRelations builds that URI as .../relation_table/kp_id/<kpID>, so for
						// kp 42 parseId gives 42, which is the same value as in values. The update
						// runs once for each matching row found.
						final int rowCount =
								client.update(query, values,
										"node_id = ? AND kp_id = ? AND sub_row_type = ? AND parent_node_level = ? AND rule_code = ?",
										new String[] {
										String.valueOf(values.getAsInteger("node_id")),
										String.valueOf(ContentUris.parseId(query)),
										String.valueOf(values.getAsInteger("sub_row_type")),
										String.valueOf(values.getAsInteger("parent_node_level")),
										String.valueOf(values.getAsInteger("rule_code")) });
						// A result of -1 is handled as a failed update, and the row is inserted
						// instead.
						if (rowCount == -1) // 更新失败
						{
							client.insert(insert, values);
						}
					} else {
						client.insert(insert, values);
					}
				} while (cursor.moveToNext());
			} else {
				// When no row matches, a new relation row is inserted.
				client.insert(insert, values);
			}
		} catch (Exception e) {
			// Failures are only printed, so one bad relation does not stop the caller's loop.
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 填充模块区 筛选菜单
	 * 
	 */
	void fillCategoryMenu(Cursor cursor) {
		// A null cursor from queryCategories means there are no categories, so nothing is added.
		if (null == cursor) {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			if (cursor.getCount() > 1) {// 模块区已经加载2个以上模块了
				// With two or more categories an extra "所有" (all) item is added with id 0, which
				// is also the default selectedItemId.
				optionsMenu.add(R.id.menu_infiniti_actionbar_fileter, 0, 0, "所有");
			}
			if (!menuLoaded) {

				// moveToNext walks every row, starting from the position before the first row of a
				// newly returned cursor.
				while (cursor.moveToNext()) {
					if (categoryNameColumn == -1) {
						categoryNameColumn =
								cursor.getColumnIndex("catagory_name");
					}
					if (categoryIdColumn == -1) {
						categoryIdColumn =
								cursor.getColumnIndex("category_id");
					}
					String module_name = cursor.getString(categoryNameColumn);
					int category_id = cursor.getInt(categoryIdColumn);
					// Each category's id becomes the menu item id, so handleMenuItem later
					// receives the category_id directly as itemId.
					optionsMenu.add(R.id.menu_infiniti_actionbar_fileter,
							category_id, 0, "" + module_name);
				}
				getMenuInflater().inflate(R.menu.infiniti_menu_category_filter,
						optionsMenu);
				menuLoaded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Saves the kp list first, then the branches, then the relations that refer to both. Each step
	 * has its own try, so a failure in one step does not skip the next.
	 */
	void saveInfinitiKp(InfinitiKpBean kpBean) {
		/**
		 * 保存knowledgePoint信息
		 */
		ArrayList<KnowledgePoint> kpList = kpBean.getKpList();
		try {
			saveKnowledgePoints(kpList);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		/**
		 * 保存branch信息
		 */
		ArrayList<Branch> mapList = kpBean.getMapList();
		try {
			saveBranches(mapList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**
		 * 保存tree信息
		 */
		try {
			saveTree(mapList, kpList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upserts one kp_list_table row per KnowledgePoint. A null list writes nothing, and the client
	 * is released in finally.
	 */
	private void saveKnowledgePoints(ArrayList<KnowledgePoint> kpList) {
		ContentProviderClient client = null;
		Cursor resultCursor = null;
		try {
			client = getContentResolver().acquireContentProviderClient(KpProvider.kpListUri);
			// Every insert goes to this .../kp_list_table/0 URI, while lookups and updates address
			// a row by its kp id in the path.
			final Uri insert = Uri.parse("content://com.dorredex.bag.provider.KpProvider/kp_list_table/0");
			if (null != kpList) {
				for (KnowledgePoint book : kpList) {
					final ContentValues values = new ContentValues();
					values.put("kp_id", book.getKpID());
					// String fields are put only when non-null, so a missing field is left out of
					// the insert or update instead of being written as null.
					if (null != book.getTitle()) {
						values.put("kp_name", book.getTitle());
					}
					if (null != book.getAnswer()) {
						values.put("answer", book.getAnswer());
					}
					values.put("commentCount", book.getCommentCount());
					if (null != book.getCPURLDownload()) {
						values.put("CPURLDownload", book.getCPURLDownload());
					}
					values.put("Downloaded", book.getDownloaded());
					values.put("eggs", book.getEggs());
					values.put("flowers", book.getFlowers());
					values.put("hasComment", book.getHasComment());
					values.put("hasPost", book.getHasPost());
					values.put("isCollected", book.getIsCollected());
					values.put("isRead", book.getIsRead());
					values.put("kpNumTotal", book.getKpNumTotal());
					if (null != book.getLinkDownload()) {
						values.put("linkDownload", book.getLinkDownload());
					}
					if (null != book.getContent()) {
						values.put("kp_main_text", book.getContent());
					}
					values.put("postNum", book.getPostNum());
					if (null != book.getProblem()) {
						values.put("problem", book.getProblem());
					}
					values.put("relatedNum", book.getRelatedNum());
					if (null != book.getThumbIcon()) {
						values.put("thumbIcon", book.getThumbIcon());
					}
					if (null != book.getVideoJSON()) {
						values.put("videoJSON", book.getVideoJSON());
					}
					if (null != book.getVideoURL()) {
						values.put("videoURL", book.getVideoURL());
					}
					if (null != book.getAuthor()) {
						values.put("author", book.getAuthor());
					}
					if (null != book.getSummary()) {
						values.put("summary", book.getSummary());
					}
					if (null != book.getCatagoryName()) {
						values.put("catagory_name", book.getCatagoryName());
					}
					values.put("category_id", book.getCategoryId());
					if (book.getNodeName() != null) {
						values.put("node_name", book.getNodeName());
					}
					values.put("node_id", book.getNodeID());
					values.put("read_count", book.getReadCount());
					values.put("release_time", book.getReleaseTime());
					if (null != book.getIconURL()) {
						values.put("icon_url", book.getIconURL());
					}
					resultCursor = null;
					try {
						final Uri query =
								Uri.parse("content://com.dorredex.bag.provider.KpProvider/kp_list_table/kp_id/"
										+ book.getKpID());
						// The kp id in the URI path selects the row, so the query and the update
						// pass no selection of their own.
						resultCursor =
								client.query(query, new String[] { "kp_id" }, null, null, null);
						if (resultCursor.moveToFirst()) {
							if (resultCursor.getCount() != 0) // 找到
							{
								final int rowCount = client.update(query, values, null, null);
								// A result of -1 is handled as a failed update and is followed by
								// an insert.
								if (rowCount == -1) // 更新失败
								{
									client.insert(insert, values);
								}
							} else {
								client.insert(insert, values);
							}
						} else {
							client.insert(insert, values);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							// The cursor is closed after each kp inside the loop, so only one
							// cursor is open at a time.
							resultCursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.release();
		}
	}

	/**
	 * Relations are the only "tree" data saved; saveRelations does the work.
	 */
	private void saveTree(ArrayList<Branch> mapList, ArrayList<KnowledgePoint> kpList) {
		saveRelations(mapList, kpList);
	}

	private void loadMainFragment() {
		try {
			// Uses the extras read in onCreate, which is why onCreate reads them before it calls
			// setupViews.
			mainFragment =
					InfinitiMenuMainFragment.newInstance(ruleCode, ruleName, nodeId, nodeName, parentNodeLevel);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.infiniti_menu_layout_frame, mainFragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 向relation表插入或更新数据 node节点 */
	private void upsertNodeRelation(ContentProviderClient client, final Uri insert, final Uri query,
			final ContentValues values) {
		// Same upsert pattern as upsertKpRelation, but it matches child-node rows on sub_node_id
		// instead of kp_id.
		Cursor cursor = null;
		try {
			cursor =
					client.query(query,
							new String[] { "node_id", "sub_node_id", "kp_id", "sub_row_type",
									"parent_node_level", "rule_code" },
							"node_id = ? AND sub_node_id = ? AND sub_row_type = ? AND parent_node_level = ? AND rule_code = ?",
							new String[] {
									String.valueOf(values.getAsInteger("node_id")),
									String.valueOf(values.getAsInteger("sub_node_id")),
									String.valueOf(values.getAsInteger("sub_row_type")),
									String.valueOf(values.getAsInteger("parent_node_level")),
									String.valueOf(values.getAsInteger("rule_code")) },
							null);
			if (cursor.moveToFirst()) {
				do {
					if (cursor.getCount() != 0) // 找到
					{
						// The update uses the same five-column selection as the lookup, so it
						// changes exactly the rows that were found.
						final int rowCount = client.update(query, values,
								"node_id = ? AND sub_node_id = ? AND sub_row_type = ? AND parent_node_level = ? AND rule_code = ?",
								new String[] {
										String.valueOf(values.getAsInteger("node_id")),
										String.valueOf(values.getAsInteger("sub_node_id")),
										String.valueOf(values.getAsInteger("sub_row_type")),
										String.valueOf(values.getAsInteger("parent_node_level")),
										String.valueOf(values.getAsInteger("rule_code")) });
						if (rowCount == -1) // 更新失败
						{
							client.insert(insert, values);
						}
					} else {
						client.insert(insert, values);
					}
				} while (cursor.moveToNext());
			} else {

				// When no row matches, a new child-node relation row is inserted.
				client.insert(insert, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 处理菜单项：按选中的分类筛选
	 * 
	 * @param item
	 */
	private void handleMenuItem(MenuItem item) {
		try {
			final int itemId = item.getItemId();
			// Records the id even for the home item, before that item is filtered out below.
			selectedItemId = itemId;

			switch (itemId) {

				default:
					// The toolbar's up arrow arrives with android.R.id.home; it is ignored here
					// and neither broadcasts nor filters.
					if (android.R.id.home == itemId) {
						return;
					}
					// For example, choosing a category item with id 7 sends category_id 7 with its
					// title, and then the fragment is told to show index 7.
					sendCategoryBroadcast(item, itemId);
					/**
					 * 通知Fragment展示指定id模块内容
					 */
					try {
						if (null != mainFragment) {
							mainFragment.setSelectedIndex(itemId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 发送广播 子模块筛选 */
	private void sendCategoryBroadcast(MenuItem item, final int itemId) {
		// Only receivers registered for "infiniti_sub_fragment_category" through
		// LocalBroadcastManager in this process get this Intent. The title is sent as a
		// CharSequence extra.
		final Intent i = new Intent();
		i.setAction("infiniti_sub_fragment_category");
		i.putExtra("category_id", itemId);
		i.putExtra("category_name", item.getTitle());
		LocalBroadcastManager.getInstance(BagApplication.getInstance()).sendBroadcast(i);
	}

	/** 向node表插入或更新branch数据 */
	private void saveBranches(ArrayList<Branch> mapList) {
		ContentProviderClient client = null;
		Cursor resultCursor = null;
		try {
			// Upserts one node_table row per Branch, keyed by the branch id in the query URI; a
			// null list writes nothing.
			client = getContentResolver().acquireContentProviderClient(KpProvider.nodeUri);
			final Uri insert = Uri.parse("content://com.dorredex.bag.provider.KpProvider/node_table/0");
			if (null != mapList) {
				for (Branch branch : mapList) {
					final ContentValues values = new ContentValues();
					values.put("node_id", branch.getId());
					if (null != branch.getNodeName()) {
						values.put("node_name", branch.getNodeName());
					}
					if (null != branch.getIconURL()) {
						values.put("icon_url", branch.getIconURL());
					}
					// Keyword, name and icon are left out when null, as in saveKnowledgePoints.
					if (null != branch.getKeyword()) {
						values.put("key_word", branch.getKeyword());
					}
					resultCursor = null;
					try {
						final Uri query =
								Uri.parse("content://com.dorredex.bag.provider.KpProvider/node_table/node_id/"
										+ branch.getId());
						resultCursor =
								client.query(query, new String[] { "node_id" }, null, null, null);
						if (resultCursor.moveToFirst()) {
							if (resultCursor.getCount() != 0) // 找到
							{
								final int rowCount = client.update(query, values, null, null);
								// A result of -1 is handled as a failed update, and the branch row
								// is inserted instead.
								if (rowCount == -1) // 更新失败
								{
									client.insert(insert, values);
								}
							} else {
								client.insert(insert, values);
							}
						} else {
							client.insert(insert, values);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							resultCursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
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
	 * 向relation表保存当前节点与子节点、kp的关联 <br>
	 * sub_row_type: 2 子节点, 1 kp
	 */
	private void saveRelations(ArrayList<Branch> mapList, ArrayList<KnowledgePoint> kpList) {
		ContentProviderClient client = getContentResolver()
				.acquireContentProviderClient(KpProvider.relationUri);
		final Uri insert =
				Uri.parse("content://com.dorredex.bag.provider.KpProvider/relation_table/0");
		// Every child-node relation belongs to the current nodeId, so one query URI serves all
		// branches.
		final Uri query = Uri.parse("content://com.dorredex.bag.provider.KpProvider/relation_table/node_id/"
				+ nodeId);
		try {
			/**
			 * 保存tree子节点
			 */
			if (null != mapList) {
				for (Branch branch : mapList) {
					final ContentValues values = new ContentValues();
					// Every relation row carries the current node, the parent level, the rule code
					// and the user id, so the same child under a different rule or level is stored
					// as a separate row.
					values.put("node_id", nodeId);
					values.put("sub_node_id", branch.getId());
					values.put("parent_node_level", parentNodeLevel);
					values.put("rule_code", ruleCode);
					// A row type of 2 marks a child-node relation.
					values.put("sub_row_type", 2);
					values.put("user_id", BagApplication.getSPNormal().getUserId());
					upsertNodeRelation(client, insert, query, values);
				}
			}
			/**
			 * 保存kp
			 */
			if (null != kpList) {
				for (KnowledgePoint kp : kpList) {
					final ContentValues values = new ContentValues();
					values.put("node_id", nodeId);
					values.put("kp_id", kp.getKpID());
					values.put("parent_node_level", parentNodeLevel);
					values.put("rule_code", ruleCode);
					// A row type of 1 marks a kp relation.
					values.put("sub_row_type", 1);
					values.put("user_id", BagApplication.getSPNormal().getUserId());
					// A separate URI is built for each kp because upsertKpRelation reads the kp_id
					// match value from this URI's last segment.
					final Uri queryKpRelation =
							Uri.parse("content://com.dorredex.bag.provider.KpProvider/relation_table/kp_id/"
									+ kp.getKpID());
					upsertKpRelation(client, insert, queryKpRelation, values);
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

	/** 工具条设置 */
	private void setupToolbar() {
		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			// The title is set only when a "node_name" extra was passed.
			if (nodeName != null) {
				toolbar.setTitle(nodeName);
			}
			setSupportActionBar(toolbar);
			toolbar.setOnMenuItemClickListener(this);
			toolbar.setTitleTextColor(this.getResources().getColor(R.color.icons));
			// Shows the up arrow; its clicks come back through onOptionsItemSelected.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取数据库中的所有分类
	 * 
	 * @return 有数据时返回cursor，否则返回null
	 */
	final Cursor queryCategories() {

		ContentProviderClient client = null;
		Cursor cursor = null;
		client =
				getContentResolver().acquireContentProviderClient(
						KpProvider.categoryUri);
		final Uri queryUri =
				Uri.parse("content://com.dorredex.bag.provider.KpProvider/category_table/0");
		try {
			cursor =
					client.query(queryUri, new String[] { String.valueOf("category_id"),
							String.valueOf("catagory_name"), String.valueOf("icon_url") }, null, null,
							null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					return cursor;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The provider client is released in finally, including when the cursor is
				// returned.
				client.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		handleMenuItem(item);
		// Returning false after handling reports the click as not consumed.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infiniti_menu_kp_layout);
		try {
			final Intent intent = getIntent();
			// Missing extras leave nodeName and ruleName null and nodeId and ruleCode at -1.
			nodeName = intent.getStringExtra("node_name");
			nodeId = intent.getIntExtra("node_id", -1);
			ruleCode = intent.getIntExtra("rule_code", -1);
			ruleName = intent.getStringExtra("rule_name");

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Runs after the extras are read, because the toolbar title and the fragment use them.
			setupViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The handler and the request queue are created here; onResume uses both and onDestroy
			// tears them down.
			handler = new InfinitiMenuOfKPHandler(this);
			requestQueue = Volley.newRequestQueue(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Registers the activity in the application's list; onDestroy removes it again.
		BagApplication.getInstance().addActivity(this);
		try {
			BagApplication.getInstance().clearVolley();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.infiniti_menu_category_filter, menu);
		// Kept so fillCategoryMenu can add category items to the menu later.
		optionsMenu = menu;
		/**
		 * 异步加载筛选菜单Item
		 */
		ExecutorHolder.getExecutor().execute(new InfinitiMenuKpLoadTask(this));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Drops any pending messages and callbacks so none are delivered after the activity is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Cancels requests tagged with this activity, then stops the queue created in
			// onCreate.
			requestQueue.cancelAll(this);
			requestQueue.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			BagApplication.getInstance().getActivities().remove(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		handleMenuItem(item);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new engine and request are made on every resume, so returning to the screen fetches
		// the kp list for nodeId again. The engine is passed twice to createKpListRequest.
		InfinitiKpEngine infinitiKpEngine =
				new InfinitiKpEngine(handler, 1);
		try {
			StringRequest loginRequest =
					RequestManager.getInstance().createKpListRequest(infinitiKpEngine, infinitiKpEngine, nodeId, 0,
							1);
			// Does nothing useful if onCreate failed to create the queue: the exception is caught
			// and printed.
			requestQueue.add(loginRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
