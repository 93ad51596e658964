/*
 * Lists the user's integral history in a ListView with pull-to-refresh and scroll-driven paging.
 * Loads run on new plain threads and only when the network is available. onCreate must keep its
 * order: views first, then the adapter and data that use them, then listeners that need the
 * refresh layout, then the first load. pageIndex and loading hold paging state, and handler
 * receives results.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.IntegralHistory;
import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.view.adapter.IntegralHistoryAdapter;

import java.util.ArrayList;

public class IntegralHistoryActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener,
        View.OnClickListener {
	ListView listView;

	ArrayList<IntegralHistory> pendingItems;
	ArrayList<IntegralHistory> historyItems;

	View footerView;

	IntegralHistoryAdapter adapter;
	PreferenceStore preferences;
	private BagApplication application;
	SwipeRefreshLayout refreshLayout;

	String account;
	SettingEngine settingEngine;

	/**
	 * Pending messages and callbacks on this handler are removed in onDestroy so none run after
	 * the activity is gone.
	 */
	Handler handler = new IntegralHistoryHandler(this);

	// 初始化第几页
	int pageIndex = 1;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_history_view_ll);
		initViews();
		initData();
		initListeners();
		loadInitialData();
	}

	final void loadPage(int page) {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			// A new thread starts for each call; with no network the call does nothing and gives
			// no feedback.
			new Thread(new IntegralHistoryLoadMoreTask(this, page)).start();
		}
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id._integral_history_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initData() {
		preferences = new PreferenceStore(getApplicationContext(), "sp_acount");
		account = preferences.getToken();
		// The adapter is built on historyItems as it stands at this point in onCreate and set on
		// the list before the footer is taken off.
		adapter = new IntegralHistoryAdapter(getApplicationContext(), historyItems);
		listView.setAdapter(adapter);
		// The footer was added in initViews before setAdapter and is removed right after, so the
		// list starts without it.
		listView.removeFooterView(footerView);
		application = BagApplication.getInstance();
		application.addActivity(this);

	}

	private void initViews() {
		// 加载收入列表View对象
		footerView = View.inflate(this, R.layout.footer, null);
		listView = (ListView) findViewById(R.id.integral_history_lv);
		// 加载尾部footerView
		listView.addFooterView(footerView);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.integral_history_refresh);
		// Toolbar errors are printed so the rest of onCreate still runs.
		try {
			initToolbar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListeners() {
		listView.setOnScrollListener(new IntegralScrollListener(this));

		refreshLayout.setColorScheme(R.color.color_scheme_2_1, R.color.color_scheme_2_2, R.color.color_scheme_2_3,
		        R.color.color_scheme_2_4);
		refreshLayout.setOnRefreshListener(new IntegralHistoryRefreshListener(this));
	}

	final void refreshHistory() {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			new Thread(new IntegralHistoryRefreshTask(this)).start();
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	public void dismissLoading() {
		application.dismissLoadingDialog();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// Home finishes the activity and still passes the item to super; the toolbar handler
			// below also finishes but returns false.
			finish();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back resets the page counter to 1 and then gets the default handling, which leaves
			// the screen.
			pageIndex = 1;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * show loading dialog
	 * 
	 * @param action
	 */
	public void showLoading(String action) {
		application.showLoadingDialog();
	}

	public void loadInitialData() {
		// The history request starts only when there is network, and the loading dialog is shown
		// under the same check, so offline neither happens; dismissLoading hides the dialog.
		refreshHistory();
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			showLoading("加载中…");
		}

	}

}
