/*
 * Shows the current user's offline downloads as two lists, in progress and finished, both read
 * from a local database by status code. The loading runs as a task on a shared executor and leaves
 * its results in the list fields, which updateViews then pushes into the adapters, titles and
 * visibility. While the activity is resumed it listens for progress broadcasts and binds to
 * RemoteService with the user id, and it undoes both in onPause. Progress and failure updates go
 * straight to the on-screen row for a download id. All finished items can be deleted at once,
 * removing both their database rows and their cache folders.
 */
package com.dorredex.bag.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevan.bag.ActivityState;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.jallevan.bag.RemoteServiceCallbackStub;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.view.adapter.DownloadedAdapter;
import com.dorredex.bag.view.adapter.DownloadingAdapter;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.io.File;
import java.util.List;

public class DownloadListActivity extends BaseActionbarActivity implements Toolbar.OnMenuItemClickListener,
		View.OnClickListener {

	/**
	 * Created in onCreate; onDestroy removes its pending callbacks and messages.
	 */
	DownloadListHandler handler;
	private TextView downloadingTitle; // 缓存的标题文字
	private ListView downloadingList; // 缓存的列表

	private Dialog dialog = null;

	private LinearLayout deleteAllButton; // 全部删除按钮
	private ListView downloadedList; // 已缓存的列表

	/**
	 * Bound in onResume and unbound in onPause, only when serviceBound is true.
	 */
	private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	final RemoteServiceCallbackStub callback = new DownloadListCallback(this);
	boolean serviceBound;

	ActivityState remoteService;

	DownloadDbHelper databaseHelper; 
	DownloadingAdapter downloadingAdapter;
	DownloadedAdapter downloadedAdapter;
	List<DownloadItem> downloadingItems;
	List<DownloadItem> downloadedItems;

	private DownloadProgressReceiver downloadReceiver;

	private BagApplication app;
	LinearLayout downloadedLayout;
	LinearLayout downloadingLayout;
	TextView downloadedTitle;
	TextView noDataText;
	private DialogFragment dialogFragment;

	/**
	 * 根据id获取item的view
	 * 
	 * @param id
	 *            数据的id
	 */
	private View getItemView(ListView listView, int id) {
		// The id is mapped to an adapter position, and the first visible position is subtracted to
		// get the child index. For example, position 7 with first visible 5 gives child 2. A row
		// scrolled off screen gives an index that getChildAt answers with null.
		int position = toAdapterPosition(id);
		View v = null;

		if (listView.getChildCount() > 0) {
			v = downloadingList.getChildAt(position - downloadingList.getFirstVisiblePosition());
		}

		return v;
	}

	/**
	 * 初始化Toolbar
	 */
	private void initToolbar() {
		final Toolbar toolbar = (Toolbar) findViewById(R.id._download_list_toolbar);

		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The helper is created on first use if needed. Any failure is printed and swallowed, so the
	 * caller carries on with its file deletion regardless.
	 */
	void deleteDownloadRecord(int userId, int pointId) {
		try {
			if (databaseHelper == null) {
				databaseHelper = new DownloadDbHelper(getApplicationContext());
			}

			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			DownloadDao dao = new DownloadDao();
			dao.deleteDownload(db, userId, pointId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the child is missing, the call on the null view throws and is caught, so one missing id
	 * does not stop the caller's other updates.
	 */
	private void hideViewById(View parent, int id) {
		try {
			final View v = parent.findViewById(id);
			if (v.getVisibility() != View.GONE) {
				v.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 载入下载完毕的列表
	 * 
	 * @param dbHelper
	 */
	void loadDownloadedItems(DownloadDbHelper dbHelper) {
		// If the query throws, downloadedItems keeps its previous value, which is null before the
		// first load.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		DownloadDao dao = new DownloadDao();
		try {
			// Status 5 does not appear in the downloading query, so an item lands in at most one
			// list. Rows are limited to the user id from getSPNormal().getUserId().
			downloadedItems = dao.queryByStatus(db, BagApplication.getSPNormal().getUserId(), 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定view
	 */
	private void bindViews() {
		// 离线中
		this.downloadingLayout = (LinearLayout) findViewById(R.id.llayout_downloading_view);
		// 已完成
		this.downloadedLayout = (LinearLayout) findViewById(R.id.llayout_downloaded_view);

		this.downloadingTitle = (TextView) downloadingLayout.findViewById(R.id.tv_download_downloading);
		this.downloadingList = (ListView) downloadingLayout.findViewById(R.id.lv_download_downloading_list);

		this.downloadedTitle = (TextView) downloadedLayout.findViewById(R.id.tv_download_downloaded);
		this.deleteAllButton = (LinearLayout) downloadedLayout.findViewById(R.id.tv_download_all_delete);
		this.downloadedList = (ListView) downloadedLayout.findViewById(R.id.lv_download_downloaded_list);
		this.noDataText = (TextView) findViewById(R.id.tv_download_no_data);
	}

	void markDownloadFailed(int id) {
		View view = null;

		try {
			view = getItemView(downloadingList, id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The row for this id is not currently on screen, so there is nothing to mark.
		if (view == null) {
			return;
		}

		ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progressBar_dload_rate);
		progressbar.setIndeterminate(false);
		TextView tv = (TextView) view.findViewById(R.id.tv_download_rate);
		tv.setText("下载失败");
	}
	/**
	 * Loads rows with status 1, 2, 3, 4 or 6 for the current user, meaning every status except 5.
	 * On failure the previous list is kept.
	 */
	void loadDownloadingItems(DownloadDbHelper dbHelper) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		DownloadDao dao = new DownloadDao();
		try {
			downloadingItems = dao.queryByStatus(db, BagApplication.getSPNormal().getUserId(), 1, 2, 3, 4, 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 由于滚动而引发的实际位置与View的ID位置不同，调用本方法进行转换
	 * 
	 * @param id
	 *            item的id
	 */
	private int toAdapterPosition(int id) {
		int position = 0;

		DownloadingAdapter adapter = ((DownloadingAdapter) downloadingList.getAdapter());
		position = adapter.getPositionForId(id);

		return position;
	}

	/**
	 * Runs after bindViews because it uses the bound views. The adapters are built from list
	 * fields that may still be null here; the real lists reach them later through setData in
	 * updateViews.
	 */
	private void initData() {
		app = BagApplication.getInstance();
		app.addActivity(this);

		downloadedLayout.setVisibility(View.GONE);
		downloadingLayout.setVisibility(View.GONE);

		downloadReceiver = new DownloadProgressReceiver(this);

		downloadingAdapter = new DownloadingAdapter(getApplicationContext(), this.downloadingItems);
		downloadingAdapter.setListView(downloadingList);
		downloadingList.setAdapter(downloadingAdapter);

		downloadedAdapter = new DownloadedAdapter(getApplicationContext(), downloadedItems);

		downloadedList.setAdapter(downloadedAdapter);

		// Starts the first database load. The receiver created above is registered only in
		// onResume.
		reloadData();
	}

	private void reloadData() {
		// A new helper replaces any earlier one on every reload.
		databaseHelper = new DownloadDbHelper(getApplicationContext());

		if (databaseHelper != null) {
			refreshData();
		}
	}

	private void refreshData() {
		// The load runs off the calling thread. updateViews below does not wait for it and works
		// on whatever lists are already held.
		ExecutorHolder.getExecutor().execute(new LoadDownloadsTask(DownloadListActivity.this));
		updateViews();
	}

	/**
	 * 更新缓存列表的集合对象，并更新对应的adapter View
	 */
	final void updateViews() {
		// The empty message appears only when both lists are loaded and empty; nothing in this
		// method hides it again.
		if (downloadingItems != null && downloadingItems.size() == 0
				&& (downloadedItems != null && downloadedItems.size() == 0)) {
			noDataText.setVisibility(View.VISIBLE);
		}

		if (downloadingItems != null && downloadingItems.size() != 0) {
			// For example, 3 in-progress items give the title "离线中（3）".
			downloadingTitle.setText("离线中（" + downloadingItems.size() + "）");
			downloadingAdapter.setData(downloadingItems);
			this.setListViewHeight(downloadingList);
			downloadingLayout.setVisibility(View.VISIBLE);
		} else {
			downloadingLayout.setVisibility(View.GONE);
		}

		// If the finished list is empty or null, that layout keeps whatever visibility it already
		// had.
		if (downloadedItems != null && downloadedItems.size() != 0) {
			downloadedTitle.setText("已完成（" + downloadedItems.size() + "）");
			downloadedAdapter.setData(downloadedItems);
			this.setListViewHeight(downloadedList);
			downloadedLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		downloadingTitle.setOnClickListener(this);
		downloadedTitle.setOnClickListener(this);
		deleteAllButton.setOnClickListener(this);

		// 已缓存点击事件
		this.downloadedList.setOnItemClickListener(new DownloadItemClickListener(this));
		this.downloadingList.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
	}

	/**
	 * 点击全部删除时事件
	 */
	private void showDeleteAllDialog() {
		final SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				super.onPositiveActionClicked(fragment);

				if (downloadedItems == null || downloadedItems.size() == 0) {
					return;
				}

				// Each finished item's database row and its cache directory, KP_IMG_CACHE plus the
				// download id, are removed. The downloadedItems list in memory is left as it is.
				int size = downloadedItems.size();
				// 删除数据库中记录
				for (int i = 0; i < size; i++) {
					final DownloadItem item = downloadedItems.get(i);
					deleteDownloadRecord(BagApplication.getSPNormal().getUserId(), item.getDownloadId());

					// 删除缓存的路径
					final File file = new File(ConstantValue.KP_IMG_CACHE + item.getDownloadId());
					FileUtils.deleteRecursive(file);
				}

				// 更新下载完成的列表
				downloadedLayout.setVisibility(View.GONE);

				// Shows the empty message only when the in-progress section is not visible either.
				if (downloadingLayout.getVisibility() != View.VISIBLE) {
					noDataText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};

		builder.message("您确定要删除缓存的全部知识点吗").title(getString(R.string.hint))
				.positiveAction(getString(R.string.ok_text)).negativeAction(getString(R.string.no_text));

		dialogFragment = DialogFragment.newInstance(builder);
		dialogFragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * Reloads both lists from the database, ignoring itemId, so the finished item moves from one
	 * section to the other.
	 */
	public void onDownloadFinished(int itemId) {
		try {
			refreshData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateDownloadProgress(int id, int progress, int total) {
		View view = null;
		try {
			view = getItemView(downloadingList, id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 避免没找到此id对应的view
		if (view == null) {
			return;
		}

		// Hiding the delete and state icons shows that the row is actively downloading.
		try {
			hideViewById(view, R.id.iv_downloading_delete);
			hideViewById(view, R.id.dloading_state_iv);

			final ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progressBar_dload_rate);
			final TextView tv = (TextView) view.findViewById(R.id.tv_download_rate);

			progressbar.setIndeterminate(false);
			progressbar.setMax(total);
			progressbar.setProgress(progress);
			// For example, progress 50 of total 200 gives "25.00%". With a total of 0 the float
			// division does not throw; it yields NaN or Infinity.
			String progressRate = String.format("%.2f", (float) progress / (float) total * 100);
			tv.setText(progressRate + "%");

			TextView textView = (TextView) view.findViewById(R.id.dloading_node_tv);
			textView.setText("下载中");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据ListView的item数量动态部署ListView的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is inflated and measured unconstrained (a measure spec of 0 means UNSPECIFIED),
		// so its natural height is summed.
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The list gets one divider fewer than its rows. For example, 3 rows of 100 px with a 2 px
		// divider give 304 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			// Returning false leaves other items unconsumed for other handlers.
			ret = false;
			break;
		}

		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_top_left_back_parent: // 左侧顶部返回按钮
			finish();
			break;
		case R.id.tv_download_all_delete: // 全部删除按钮
			showDeleteAllDialog();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list_ll);
		this.handler = new DownloadListHandler(this);
		this.initToolbar();
		this.bindViews();
		// A failure during data setup is caught, so bindListeners still runs on the already bound
		// views.
		try {
			this.initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.bindListeners();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so none are handled after the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Undoes the registration made in onResume. If it was never registered, the exception
			// is caught.
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Unbinds only when the flag says a binding exists, then clears it so a second pause
			// does not unbind twice.
			if (serviceBound) {
				unbindService(serviceConnection);
				serviceBound = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		// Progress updates arrive as broadcasts with this action while the activity is in the
		// foreground.
		filter.addAction("com.dorredex.bag.download.progress");
		registerReceiver(downloadReceiver, filter);

		Intent intent = new Intent(DownloadListActivity.this, RemoteService.class);
		// 获取用户ID
		int userId = BagApplication.getSPNormal().getUserId();
		intent.putExtra("user_id", userId);
		// BIND_AUTO_CREATE starts the service if it is not running. The user id extra tells it
		// whose downloads are involved.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
}
