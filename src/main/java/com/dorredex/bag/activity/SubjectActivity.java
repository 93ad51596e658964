/*
 * Shows either the user's subject list or the detail of one subject, chosen by the intent's
 * startFlag extra. onCreate calls initData, which reads the extras, inflates the matching layout
 * and binds its views, creates SubjectUiHandler, and starts SubjectDataLoader on a background
 * thread when the network is up. The loader, handler and click listeners get this activity and
 * work on its package-visible fields. A RemoteService binding is opened in every onResume and
 * closed in onPause, with the bound flag tracking it between the two.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.ActivityState;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Subject;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

/**
 *专题页
 */
public class SubjectActivity extends BaseActionbarActivity  implements Toolbar.OnMenuItemClickListener{

	/**
	 * Assigned only after initData returns in onCreate, so dismissLoading depends on onCreate
	 * having completed.
	 */
	private BagApplication app;

	/**
	 * Holds the FinalDb returned by DbHelper.initFinalDb, which readIntentExtras sets up before it
	 * reads any extra.
	 */
	private FinalDb finalBitmap;
	/**
	 * Set in initHandler. If initData never gets that far, onDestroy's call on it ends in its
	 * catch block.
	 */
	Handler handler;

	PreferenceStore spAccount;

	PreferenceStore spNormal;
	/**
	 * 1 selects the list layout and 2 selects the detail layout. Any other value leaves the
	 * activity with no content view.
	 */
	int startFlag = 1;
	String kpIds;
	// 我的专题列表
	ArrayList<Subject> subjects;
	Subject selectedSubject;
	ListView mySubjectList;
	SubjectListAdapter subjectAdapter;
	TextView noDataText;

	// 专题详情
	Subject detailSubject;
	LinearLayout detailLayout;
	ImageView subjectIcon;
	TextView titleText;
	TextView readCountText;
	TextView updateTimeText;
	TextView introText;
	ImageView focusIcon;
	ListView knowledgeList;
	KnowledgePointAdapter knowledgeAdapter;
	// 详情中的知识点
	ArrayList<KnowledgePoint> knowledgePoints;
	int position;
	
	ActivityState remoteService;

	// 服务
	KnowledgeEngine knowledgeEngine;
	/**
	 * Defaults to 0 when the subject_id extra is absent.
	 */
	Integer subjectId;
	boolean isScan;
	// 关注结果
	int focusResult;

	private View findChildView(View parent, int viewId) {
		return parent.findViewById(viewId);
	}

	/**
	 * Returns null when the subject has no update time, and bindSubjectHeader then shows its
	 * fallback text. Otherwise DateUtil computes the span from the formatted update time to the
	 * current time. The Long.valueOf round trip only unboxes the value.
	 */
	String formatUpdateTime(Subject subject) {
		String str = null;
		Long updateTime = subject.getUpdateTime();
		if (updateTime != null) {
			long latestUpdateTime = Long.valueOf(updateTime.longValue())
					.longValue();
			str = DateUtil.formatTimeSpan(DateUtil.currentDateTime(),
					DateUtil.formatDateTime(latestUpdateTime));
		}
		return str;
	}

	private void initToolbar() {
		final Toolbar toolbar = (Toolbar) super.findViewById(R.id._subject_toolbar);
		super.setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(super.getResources().getColor(R.color.icons));
		super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	/**
	 * The extras are read with defaults: startFlag 1, subjectId 0, isScan false. The "subject"
	 * extra is cast to Subject and is null when absent. A value of another type throws
	 * ClassCastException, which onCreate catches. spAccount is built here from "sp_acount", while
	 * spNormal is the application's shared store.
	 */
	private void readIntentExtras(Intent intent) {
		initFinalBitmap();
		spAccount = new PreferenceStore(this, "sp_acount");
		spNormal = BagApplication.getSPNormal();
		// 获取启动方式
		startFlag = intent.getIntExtra("startFlag", 1);
		subjectId = intent.getIntExtra("subject_id",0);
		isScan = intent.getBooleanExtra("is_scan", false);
		kpIds = intent.getStringExtra("subject_kpIDS");
		
		// 详情页面中读取专题
		Bundle extras = intent.getExtras();
		if (extras != null) {
			detailSubject = (Subject) extras.get("subject");
		}
	}

	private void setActionBarTitle(String str) {
		getSupportActionBar().setTitle(str);
	}

	// 读取数据
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			readIntentExtras(intent);

			initLayoutByMode();

			initHandler();

			fetchSubjectsIfOnline();

		}
	}

	/**
	 * When offline no loader starts, so the adapters keep whatever collections they were built
	 * with.
	 */
	private void fetchSubjectsIfOnline() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			Thread thread = new Thread(new SubjectDataLoader(this));
			thread.start();
		}
	}

	/**
	 * The detail title is "专题详情" only when the activity was not opened from a scan and a subject
	 * was passed. Otherwise both modes show "我的专题".
	 */
	private void initLayoutByMode() {
		// 判断页面状态，列表或者详情页
		switch (startFlag) {
		case 1:
			// 我的专题列表
			setContentView(R.layout.my_subject_main);
			initToolbar();
			setActionBarTitle("我的专题");
			initMySubjectList();
			break;

		case 2:
			// 专题详情
			setContentView(R.layout.subject_detail);
			initToolbar();
			if (isScan) {
				setActionBarTitle("我的专题");
			} else {
				if (detailSubject != null) {
					setActionBarTitle("专题详情");
				} else {
					setActionBarTitle("我的专题");
				}
			}
			initDetail();
			break;

		default:
			break;
		}
	}

	private void initDetail() {

		initDetailViews();

		bindDetailData();
	}

	private void bindDetailData() {
		bindSubjectHeader();
	}

	/**
	 * With no detailSubject the header keeps its layout defaults. The read count is
	 * string-concatenated, so a count of 42 shows "42" and a null count shows "null".
	 */
	private void bindSubjectHeader() {
		if (detailSubject != null) {
			String subjectIconUrl = detailSubject.getSubjectIcon();
			ImageLoader.getInstance().displayImage(subjectIconUrl, subjectIcon);
			
			String subjectTitle = detailSubject.getSubjectTitle();
			titleText.setText(subjectTitle);

			Integer readCount = detailSubject.getViewCount();
			readCountText.setText("" + readCount);

			String time = formatUpdateTime(detailSubject);
			if (time != null) {
				updateTimeText.setText(time);
			} else {
				updateTimeText.setText("未知");
			}
		}
	}

	private void initDetailViews() {
		initHeaderViews();
		initKnowledgeList();
	}

	/**
	 * The adapter gets knowledgePoints as it stands at this moment. setListViewHeight measures
	 * right away, so the height matches only the items present now.
	 */
	private void initKnowledgeList() {
		introText = (TextView) findViewById(R.id.subject_intro_tv);
		knowledgeList = (ListView) findViewById(R.id.subject_detail_kp_list);
		knowledgeList.setSelector(R.drawable.comment_back_bg_selector);
		knowledgeAdapter = new KnowledgePointAdapter(this, knowledgePoints);
		knowledgeList.setAdapter(knowledgeAdapter);
		setListViewHeight(knowledgeList);
	}

	private void initHeaderViews() {
		detailLayout = (LinearLayout) findViewById(R.id.subject_detail_ll);

		View head = findViewById(R.id.subject_detail_head_item);
		focusIcon = (ImageView) findChildView(head,
				R.id.subject_focus_icon_iv);
		// The focus icon is visible and clickable only when the activity was opened from a scan.
		// INVISIBLE still keeps its space in the layout.
		if (isScan) {
			focusIcon.setVisibility(View.VISIBLE);
			focusIcon.setOnClickListener(new SubjectClickListener(this));
		} else {
			focusIcon.setVisibility(View.INVISIBLE);
		}
		subjectIcon = (ImageView) findChildView(head,
				R.id.subject_icon_img_iv);
		titleText = (TextView) findChildView(head, R.id.subject_title_tv);
		readCountText = (TextView) findChildView(head, R.id.subject_read_num_tv);
		updateTimeText = (TextView) findChildView(head,
				R.id.subject_update_time_tv);

	}

	/**
	 * Builds a new SubjectFocusTask on every call, so each caller gets its own Runnable.
	 */
	final Runnable createLoadTask() {
		return new SubjectFocusTask(this);
	}

	private void initMySubjectList() {
		noDataText = (TextView) findViewById(R.id.subject_no_data_tv);
		mySubjectList = (ListView) findViewById(R.id.mysubject_lv);

		// The adapter wraps the current subjects reference and a flag of 1. This is the only
		// set-up of the list screen.
		subjectAdapter = new SubjectListAdapter(this, subjects, 1);
		mySubjectList.setAdapter(subjectAdapter);
		mySubjectList.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除ListView点击时默认背景色
	}

	private void initFinalBitmap() {
		finalBitmap = DbHelper.initFinalDb(this);
	}

	private void initHandler() {
		handler = new SubjectUiHandler(this);
	}

	
	final void dismissLoading() {
		app.dismissLoadingDialog();
	}

	/**
	 * 设置Listview高度（系统默认高度为填充屏幕，一般添加在scrollview中使用）
	 */
	public void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter the current height is kept.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView); // 获取子项View

			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
			// whatever the list's width. For example, three rows of 100px with a 2px divider give
			// 300 + 2 × 2 = 304px.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Mirrors onOptionsItemSelected: the scan item opens CaptureActivity and home finishes the
	 * activity.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()){
		case R.id.menu_scan:
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			startActivity(intent);
			break;
		case android.R.id.home:
			  finish();
			  break;
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化
		try {
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		app = BagApplication.getInstance();
		app.addActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			Crouton.cancelAllCroutons();
			System.gc();
			// Drops every pending message and callback so the handler does not reach this activity
			// after it is destroyed.
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		} catch (Error e) {
			System.gc();
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
		case R.id.menu_scan:
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			startActivity(intent);
			break;
		case android.R.id.home:
			  finish();
			  break;
		}
		return super.onOptionsItemSelected(item);
	}

	// 服务
	private ServiceConnection serviceConnection = new SubjectServiceConnection(this);
	boolean bound;// 服务绑定状态

	@Override
	protected void onPause() {
		super.onPause();

		// 解绑服务
		try {

			if (bound) {
				unbindService(serviceConnection);
				bound = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new binding is requested on every resume and carries the current user ID as "user_id".
		// It pairs with the unbind in onPause.
		Intent intent = new Intent(this, RemoteService.class);
		intent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
}
