package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.callback.UpdateCallback;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;
import com.dorredex.bag.engine.NodeListTask;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.view.adapter.RoleSpinnerAdapter;

import java.util.ArrayList;

/**
 * 知识主界面：工具栏里的目标人群下拉框，左侧抽屉为该人群的知识体系（LeftFragment），
 * 右侧抽屉为功能菜单（RightFragment），中间为知识、点评、标杆三个标签页（MainTabsColorsFragment）
 */
public class MaterialMain extends ActionBarActivity implements UpdateCallback,
		AdapterView.OnItemSelectedListener {

	/** 抽屉是否打开，由DrawerToggle维护 */
	boolean drawerOpen = false;
	/** 目标人群下拉框 */
	Spinner spinner;
	/** 下拉框的初始选择已经设置过 */
	boolean spinnerSelectionSet = false;
	MaterialMainHandler mainHandler;

	private RequestQueue requestQueue;
	private Toolbar toolbar;
	private DrawerLayout drawerLayout;
	private LeftFragment leftFragment;
	private RoleSpinnerAdapter roleAdapter;
	private ArrayList<Role> roles;
	private int defaultIndex;
	private boolean openSpinner;
	private PreferenceStore prefs;
	private MaterialMainRetryTask retryTask;

	/**
	 * @param roles 目标人群列表，为null时读取缓存的列表
	 * @param defaultIndex 初始选中的人群
	 * @param openSpinner 进入后是否展开下拉框
	 */
	public static void start(Context context, ArrayList<Role> roles, int defaultIndex, boolean openSpinner) {
		Intent intent = new Intent(context, MaterialMain.class);
		intent.putParcelableArrayListExtra("kp_library", roles);
		intent.putExtra("default_index", defaultIndex);
		intent.putExtra("is_open_spinner", openSpinner);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_main);
		prefs = BagApplication.getSPNormal();
		mainHandler = new MaterialMainHandler(this);
		retryTask = new MaterialMainRetryTask(this);
		requestQueue = Volley.newRequestQueue(this);

		Intent intent = getIntent();
		roles = intent.getParcelableArrayListExtra("kp_library");
		defaultIndex = intent.getIntExtra("default_index", 0);
		openSpinner = intent.getBooleanExtra("is_open_spinner", false);
		if (roles == null) {
			roles = readCachedRoles();
		}

		toolbar = (Toolbar) findViewById(R.id.material_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		drawerLayout = (DrawerLayout) findViewById(R.id.material_drawer);
		DrawerToggle drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.syncState();

		spinner = (Spinner) toolbar.findViewById(R.id.material_spinner);
		roleAdapter = new RoleSpinnerAdapter(roles);
		spinner.setAdapter(roleAdapter);
		spinner.setOnItemSelectedListener(this);

		leftFragment = new LeftFragment();
		leftFragment.setListener(new NodeSelectNavigator(this));
		MainTabsColorsFragment tabsFragment = MainTabsColorsFragment.newInstance();
		Bundle args = new Bundle();
		args.putBoolean("switch_to_awesome_list", intent.getBooleanExtra("switch_to_awesome_list", false));
		tabsFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.material_left_drawer, leftFragment)
				.replace(R.id.material_right_drawer, new RightFragment())
				.replace(R.id.material_content, tabsFragment)
				.commit();

		if (prefs.isShowGuide()) {
			mainHandler.sendEmptyMessage(4);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!spinnerSelectionSet && roleAdapter.getCount() > 0) {
			spinner.setSelection(defaultIndex < roleAdapter.getCount() ? defaultIndex : 0);
			if (openSpinner) {
				mainHandler.sendEmptyMessageDelayed(6, 100);
			} else {
				spinnerSelectionSet = true;
			}
		}
	}

	/**
	 * 缓存的目标人群列表（LoginEngine.getRoles写入"roles"）
	 */
	private ArrayList<Role> readCachedRoles() {
		try {
			DiskLruCache cache = BagApplication.getInstance().getDiskLruCache();
			CacheSnapshot snapshot = cache.get(DiskLruCache.hashKeyForDisk("roles"));
			if (snapshot != null) {
				ArrayList<Role> cached = JSON.parseObject(snapshot.getString(0),
						new TypeReference<ArrayList<Role>>() {
						});
				if (cached != null) {
					return cached;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<Role>();
	}

	/**
	 * 选中一个目标人群：保存它，先显示缓存的知识体系，再从服务器获取
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Role role = roleAdapter.getRole(position);
		prefs.setRoleCode(role.getId());
		prefs.setRoleName(role.getNodeName());
		leftFragment.setBannerName(role.getNodeName());
		ExecutorHolder.getExecutor().execute(new NodeListLoader2(this));
		requestNodes();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/** 请求当前目标人群的知识体系，结果以消息2送回 */
	final void requestNodes() {
		try {
			NodeListTask task = new NodeListTask(mainHandler, 2);
			task.setFailureListener(new ServerBusyNotifier(this));
			task.setSessionListener(retryTask);
			requestQueue.add(RequestManager.getInstance().createNodeListRequest(task, task));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 登录过期：用保存的账号重新登录 */
	final void requestConfig() {
		try {
			requestQueue.add(RequestManager.getInstance().createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadTree(ArrayList<Branch> tree) {
		leftFragment.updateBranches(tree);
	}

	final void loadNodes(ArrayList<Branch> nodes) {
		leftFragment.updateBranches(nodes);
	}

	@Override
	public void onUpdateStart() {
		toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2f)).start();
	}

	@Override
	public void onFinish() {
		toolbar.animate().translationY(-toolbar.getHeight())
				.setInterpolator(new AccelerateInterpolator(2f)).start();
	}

	@Override
	public void onBackPressed() {
		if (drawerOpen) {
			drawerLayout.closeDrawers();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		mainHandler.removeCallbacksAndMessages(null);
		requestQueue.cancelAll(RequestManager.getInstance().getRequestTag());
		requestQueue.stop();
		super.onDestroy();
	}
}
