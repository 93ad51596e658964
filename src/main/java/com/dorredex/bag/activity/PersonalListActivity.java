package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallevan.bag.ActivityState;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Plan;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter;
import com.dorredex.bag.view.adapter.PlanExpandableAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人列表：按 action 显示我的收藏（my_favorite_action，可删除）、学习历史（study_hirysto_action，
 * 下拉刷新、滑到底部加载更多）或学习日历（study_canlendar_action，学习计划）。
 * action 为 from_where 时是知识点选择器：start_what_extra 1 从收藏、2 从历史中多选，以结果码 5 返回，
 * Bundle "result_intent_key" 中的 "result_bundle_key" 为所选知识点。
 */
public class PersonalListActivity extends AppCompatActivity implements
		Toolbar.OnMenuItemClickListener, View.OnClickListener {

	/** 列表模式：1 学习历史，2 我的收藏，3 学习日历 */
	int listMode;
	int pageIndex = 1;
	boolean isLoading = false;

	Handler handler;
	KnowledgePointAdapter knowledgeAdapter;
	ListView knowledgeListView;
	ExpandableListView studyListView;
	PlanExpandableAdapter planAdapter;
	SwipeRefreshLayout refreshLayout;
	TextView emptyText;
	View bottomDeleteView;
	MenuItem clearMenuItem;
	private Toolbar toolbar;

	ArrayList<KnowledgePoint> historyKnowledge;
	ArrayList<KnowledgePoint> favoriteKnowledge;
	/** 待删除的收藏，删除成功后从列表中移除 */
	ArrayList<KnowledgePoint> selectedPoints;

	/** 学习计划的服务器原文（JSON 数组），为空表示没有计划 */
	String pendingText;
	/** 学习计划请求的 flag 参数 */
	int planRequestType = 0;
	/** 删除收藏的结果码，1 为成功 */
	int lastOffset;

	PreferenceStore accountPrefsHelper;
	/** 请求凭证（token） */
	String userId;

	ActivityState remoteService;
	boolean serviceBound;
	private ServiceConnection serviceConnection = new PersonalListServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_list_activity);
		handler = new PersonalListMessageHandler(this);
		accountPrefsHelper = BagApplication.getSPAccount();
		userId = accountPrefsHelper.getToken();
		BagApplication.getInstance().addActivity(this);

		String action = getIntent().getAction();
		if (isFromWhere()) {
			listMode = getIntent().getIntExtra("start_what_extra", 1) == 2 ? 1 : 2;
		} else if ("my_favorite_action".equals(action)) {
			listMode = 2;
		} else if ("study_canlendar_action".equals(action)) {
			listMode = 3;
		} else {
			listMode = 1;
		}
		initViews();
		setupMenu();
		loadData();
	}

	private void initViews() {
		// 工具栏自己管理菜单（不作为ActionBar），clearMenuItem 在 onCreate 中就已存在
		toolbar = (Toolbar) findViewById(R.id.personal_list_toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(this);
		if (listMode == 3) {
			toolbar.setTitle(R.string.personal_list_calendar_title);
		} else if (listMode == 2) {
			toolbar.setTitle(R.string.personal_list_favorite_title);
		} else {
			toolbar.setTitle(R.string.personal_list_history_title);
		}

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.personal_list_refresh);
		refreshLayout.setOnRefreshListener(new PersonalListRefreshListener(this));
		knowledgeListView = (ListView) findViewById(R.id.personal_list_lv);
		knowledgeListView.setOnItemClickListener(new PersonalListItemClickListener(this, this));
		knowledgeListView.setOnScrollListener(new PersonalListScrollListener(this));
		studyListView = (ExpandableListView) findViewById(R.id.personal_list_plan_elv);
		studyListView.setOnGroupClickListener(new PersonalListGroupClickListener(this));
		studyListView.setOnChildClickListener(new PersonalListChildClickListener(this));
		emptyText = (TextView) findViewById(R.id.personal_list_empty_tv);
		bottomDeleteView = findViewById(R.id.personal_list_bottom_delete_ll);
		findViewById(R.id.personal_list_delete_btn).setOnClickListener(this);

		if (listMode == 3) {
			refreshLayout.setVisibility(View.GONE);
			studyListView.setVisibility(View.VISIBLE);
		} else {
			refreshLayout.setVisibility(View.VISIBLE);
			studyListView.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		BagApplication.getInstance().showLoadingDialog();
		if (listMode == 3) {
			new Thread(new PersonalListPlansLoader(this, null, null)).start();
		} else if (listMode == 2) {
			new Thread(new PersonalListFavoritesLoader(this)).start();
		} else {
			requestSyncPage(pageIndex);
		}
	}

	/**
	 * 请求学习历史的第 page 页：第一页下拉刷新时为 arg1 3，首次加载为 arg1 1，之后的页为 arg1 7
	 */
	final void requestSyncPage(int page) {
		int what;
		if (page > 1) {
			what = 7;
		} else if (refreshLayout.isRefreshing()) {
			what = 3;
		} else {
			what = 1;
		}
		new Thread(new PersonalListHistoryLoader(this, page, what)).start();
	}

	/**
	 * 收藏列表的操作项：选择器模式为“确定”，收藏模式为“编辑 / 取消”，历史与日历模式不显示
	 */
	final void setupMenu() {
		if (clearMenuItem == null) {
			toolbar.inflateMenu(R.menu.personal_list_menu);
			clearMenuItem = toolbar.getMenu().findItem(R.id.personal_list_action);
			clearMenuItem.setVisible(false);
		}
		if (isFromWhere()) {
			clearMenuItem.setTitle(R.string.ok_text);
		} else if (knowledgeAdapter != null && knowledgeAdapter.selectMode == 1) {
			clearMenuItem.setTitle(R.string.no_text);
		} else {
			clearMenuItem.setTitle(R.string.personal_list_edit);
		}
	}

	final boolean isFromWhere() {
		return "from_where".equals(getIntent().getAction());
	}

	/**
	 * 选择器模式下列表显示勾选框
	 */
	final void enableSelectMode() {
		if (isFromWhere() && knowledgeAdapter != null) {
			knowledgeAdapter.selectMode = 1;
			knowledgeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 把学习计划（JSON 数组，每项 planID、planTime "yyyy-MM-dd HH:mm"、title、kpID）按日期分组显示
	 */
	final void renderPlans(String plansJson) {
		List<Plan> plans = JSON.parseArray(plansJson, Plan.class);
		Map<String, ArrayList<Plan>> groups = new LinkedHashMap<String, ArrayList<Plan>>();
		for (Plan plan : plans) {
			String date = plan.getPlanTime().substring(0, 10);
			if (!groups.containsKey(date)) {
				groups.put(date, new ArrayList<Plan>());
			}
			groups.get(date).add(plan);
		}
		String[] dates = groups.keySet().toArray(new String[groups.size()]);
		ArrayList<Plan[]> children = new ArrayList<Plan[]>();
		for (String date : dates) {
			ArrayList<Plan> dayPlans = groups.get(date);
			children.add(dayPlans.toArray(new Plan[dayPlans.size()]));
		}
		planAdapter = new PlanExpandableAdapter(this, dates, children);
		studyListView.setAdapter(planAdapter);
		for (int i = 0; i < dates.length; i++) {
			studyListView.expandGroup(i);
		}
	}

	final void dismissLoading() {
		BagApplication.getInstance().dismissLoadingDialog();
	}

	private void returnSelectedPoints() {
		ArrayList<KnowledgePoint> selected = knowledgeAdapter == null ? null : knowledgeAdapter.getSelectedPoints();
		if (selected == null || selected.size() == 0) {
			ToastUtils.showToast(this, getString(R.string.personal_list_choose_tip));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("result_bundle_key", new ArrayList<KnowledgePoint>(selected));
		Intent data = new Intent();
		data.putExtra("result_intent_key", bundle);
		setResult(5, data);
		finish();
	}

	private void toggleDeleteMode() {
		if (knowledgeAdapter == null) {
			return;
		}
		if (knowledgeAdapter.selectMode == 1) {
			knowledgeAdapter.selectMode = 0;
			bottomDeleteView.setVisibility(View.GONE);
		} else {
			knowledgeAdapter.selectMode = 1;
			bottomDeleteView.setVisibility(View.VISIBLE);
		}
		knowledgeAdapter.notifyDataSetChanged();
		setupMenu();
	}

	private void deleteSelectedFavorites() {
		selectedPoints = new ArrayList<KnowledgePoint>(knowledgeAdapter.getSelectedPoints());
		if (selectedPoints.size() == 0) {
			ToastUtils.showToast(this, getString(R.string.personal_list_choose_tip));
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (KnowledgePoint point : selectedPoints) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(point.getKpID());
		}
		BagApplication.getInstance().showLoadingDialog();
		new Thread(new PersonalListFavoriteDeleter(this, ids.toString(), 1)).start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.personal_list_delete_btn) {
			deleteSelectedFavorites();
		} else {
			// 工具栏的返回箭头
			finish();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.personal_list_action) {
			if (isFromWhere()) {
				returnSelectedPoints();
			} else {
				toggleDeleteMode();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = new Intent(this, RemoteService.class);
		intent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
