package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgMap;
import com.dorredex.bag.engine.OrgMapListTask;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.provider.KpProvider;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 本组织的分享：每级组织（本部门及其上级）一个标签页，每页是该组织分享的知识点列表（ShareFragment）。
 * 组织结构先从 KpCache 读出显示，再向服务器请求；保存到 KpCache 后由 OrgMapObserver 发现变化并刷新标签。
 */
public class ShareMainActivity extends BaseNoticeViewAcitivity implements ShareMainCallback,
		Toolbar.OnMenuItemClickListener {

	ShareMainHandler handler;
	/** 当前的组织标签，顺序即页序 */
	ArrayList<ShareTab> orgTabs;
	PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private SharePagerAdapter pagerAdapter;
	private OrgMapObserver orgMapObserver;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.share_main_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initProgress(R.id.share_main_progress_viewStub);
		initSnackBar(R.id.share_main_snackbar_viewStub);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.share_main_tabs);
		viewPager = (ViewPager) findViewById(R.id.share_main_pager);

		handler = new ShareMainHandler(this);
		requestQueue = Volley.newRequestQueue(this);
		BagApplication.getInstance().addActivity(this);
		orgMapObserver = new OrgMapObserver(this, handler);
		getContentResolver().registerContentObserver(KpProvider.orgMapUri, true, orgMapObserver);
		// 先显示缓存的组织结构，再向服务器请求最新的
		ExecutorHolder.getExecutor().execute(new LoadOrgMapTask(this));
		loadOrgMaps();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(orgMapObserver);
		handler.removeCallbacksAndMessages(null);
		requestQueue.cancelAll(RequestManager.getInstance().getRequestTag());
		requestQueue.stop();
		super.onDestroy();
	}

	private void loadOrgMaps() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			return;
		}
		OrgMapListTask task = new OrgMapListTask(handler, 1);
		task.setSessionListener(new ShareMainTokenTimeoutCallback(this));
		task.setFailureListener(new ShareMainServerBusyCallback(this));
		requestQueue.add(RequestManager.getInstance().createOrgMapListRequest(task, task));
		showProgress();
	}

	/**
	 * 按组织结构（本部门在前，其后为各级上级）重建标签页
	 */
	final void initOrgTabs2(ArrayList<OrgMap> maps) {
		ArrayList<ShareTab> tabs = new ArrayList<ShareTab>();
		for (int i = 0; i < maps.size(); i++) {
			OrgMap map = maps.get(i);
			tabs.add(new ShareTab(map.getOrgName(), map.getOrgID(), i, 0, 0));
		}
		orgTabs = tabs;
		if (pagerAdapter == null) {
			pagerAdapter = new SharePagerAdapter(this, getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
		tabStrip.setViewPager(viewPager);
	}

	final void hideLoading() {
		hideProgressIfShown();
	}

	final void showTip(String tip) {
		showSnackBar(tip);
	}

	final void showToast(int textRes) {
		Toast.makeText(getApplicationContext(), textRes, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgress() {
		if (progressView != null) {
			progressView.start();
		}
	}

	/**
	 * 当前页所属组织的考试总数显示在副标题；msg 为空时清除
	 */
	@Override
	public void showMessage(String msg, int time) {
		if (time != viewPager.getCurrentItem()) {
			return;
		}
		getSupportActionBar().setSubtitle(msg == null ? null : getString(R.string.share_main_exam_count, msg));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}
}
