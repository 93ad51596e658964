/*
 * Shows a paged list of followed items fetched over Volley, with pull-to-refresh and load-more.
 * onCreate runs view setup, data setup and listener setup in that order, then requests page 1. The
 * adapter is built while focusList is still null and gets its items later through onListRefreshed.
 * The static loadMore and refreshList methods give other classes in the package a way to reach the
 * private loading and refresh methods. Requests go to a queue owned by this activity, and
 * onDestroy tears that queue down.
 */
package com.dorredex.bag.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseActionbarActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgeFocus;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.dao.PersonalCenterEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.KnowledgeFocusAdapter;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 显示标记关注列表
 */
public class FocusListActivity extends BaseActionbarActivity implements
		Toolbar.OnMenuItemClickListener,View.OnClickListener {
	// variables
	KnowledgeFocusAdapter adapter;
	/**
	 * Null until the first refresh delivers items; onListRefreshed replaces it as a whole.
	 */
	ArrayList<KnowledgeFocus> focusList;
	PersonalCenterEngine engine;
	FocusListHandler handler;
	BagApplication app;
	View footerView;
	/**
	 * The page to request; it starts at 1 and is set back to 1 in onDestroy.
	 */
	int currentPage = 1;
	boolean isLoading = false;
	/**
	 * A value of -1 means no target; otherwise onListRefreshed records the index of a matching
	 * kpID.
	 */
	int targetKpId = -1;
	private RequestManager focusEngine;
	private RequestQueue requestQueue;
	/**
	 * Taken from the "localIdList" intent extra and passed to the adapter; it is null when the
	 * extra is absent.
	 */
	private ArrayList<Integer> localIds;
	private SwipeRefreshLayout refreshLayout;
	TextView noDataView;
	FrameLayout mainLayout;
	// controls
	ListView listView;

	/**
	 * 初始化界面组建
	 */
	private void initViews() {
		initToolbar();
		mainLayout =(FrameLayout) this.findViewById(R.id.focus_mian_ll);
		noDataView =(TextView) this.findViewById(R.id.focus_tv_no_data);
		listView = (ListView) this.findViewById(R.id.focus_kp_list);
		// Inflated once here; initData attaches it only around setAdapter.
		footerView = View.inflate(getApplicationContext(), R.layout.footer, null);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.focus_knowledge_swiperefresh);
		refreshLayout.setColorScheme(R.color.color_scheme_2_1, R.color.color_scheme_2_2,
				R.color.color_scheme_2_3, R.color.color_scheme_2_4);
	}

	private WeakReference<Activity> activityRef =  new WeakReference<Activity>(this);
	/**
	 * 初始化数据
	 */
	private void initData() {
		app = BagApplication.getInstance();
		engine = BeanFactory.getImpl(PersonalCenterEngine.class);
		handler = new FocusListHandler(this);
		focusEngine = RequestManager.getInstance();
		requestQueue = Volley.newRequestQueue(app);
		localIds =  getIntent().getIntegerArrayListExtra("localIdList");
		adapter = new KnowledgeFocusAdapter(getApplicationContext(), focusList, localIds);
		adapter.setListView(listView);
		// Adding and then removing the footer around setAdapter leaves the list with a
		// footer-capable wrapper adapter. Older platform versions need that wrapper before
		// addFooterView can be called after setAdapter.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
		listView.setSelector(R.drawable.bg_selector_personal_settings_item);
		// Registers this activity with the application, through the weak reference while it still
		// resolves.
		if(activityRef !=null && activityRef.get()!=null){
			app.addActivity(activityRef.get());
		}else{
			app.addActivity(this);
		}
		
	}

	/**
	 * Makes the first load: a Volley string request for page begin at the screen width, with
	 * response mode 1. The loading dialog is shown whenever a network is available, even if
	 * building the request threw.
	 */
	private void loadFocusList(int begin){
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			   try{
				   FocusResponseListener successListener =
	            		new FocusResponseListener(this,this,1,begin);
	            	FocusErrorListener errorListener =
	            		new FocusErrorListener(this);                 	
	            	 com.android.volley.toolbox.StringRequest strReq = focusEngine.createFocusListRequest(successListener,
	            			 errorListener, begin, DeviceUtil.getScreenWidth(getApplicationContext()));
	             requestQueue.add(strReq);           
			   }catch(Exception e){
				   e.printStackTrace();
			   }
			app.showLoadingDialog();
		}
	}
	/**
	 * Sends the same request as loadFocusList but with mode 2 and no loading dialog, so paging is
	 * silent.
	 */
	private void loadMoreFocus(int begin){
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			   try{
				   FocusResponseListener successListener =
	            		new FocusResponseListener(this,this,2,begin);
	            	FocusErrorListener errorListener =
	            		new FocusErrorListener(this);                 	
	            	 com.android.volley.toolbox.StringRequest strReq = focusEngine.createFocusListRequest(successListener,
	            			 errorListener, begin, DeviceUtil.getScreenWidth(getApplicationContext()));
	             requestQueue.add(strReq);           
			   }catch(Exception e){
				   e.printStackTrace();
			   }			
		}
	}

	static void loadMore(FocusListActivity activity, int begin) {
		activity.loadMoreFocus(begin);
	}

	static void refreshList(FocusListActivity activity, ArrayList<KnowledgeFocus> focusList) {
		activity.onListRefreshed(focusList);
	}
	
	/**
	 * The count shown in the refresh message. It stays 0 unless targetKpId matches an item, and it
	 * keeps its old value between refreshes.
	 */
	private int refreshedCount = 0;
	private void onListRefreshed(ArrayList<KnowledgeFocus> focusList){
		// A null list means there is nothing new: an info crouton is shown and the current items
		// stay. Otherwise the items replace the adapter's. With targetKpId 7 and matches at
		// indices 2 and 5, refreshedCount ends at 5, because the loop does not stop at the first
		// match.
		if(focusList == null ){
        	Crouton.makeText(this,
        	        "已经是最新数据了~", Style.INFO, R.id.focus_mian_ll).show();
		}else{
			this.focusList = focusList;
			adapter.setItems(focusList);
			if(targetKpId !=-1){
				for(int i=0;i< focusList.size();i++){
					KnowledgeFocus focus = focusList.get(i);
					if(focus.getKpID()== targetKpId){
						this.refreshedCount = i;
					}
				}
			}
			Crouton.makeText(this,
	        	        "刷新了"+refreshedCount +"条", Style.INFO, R.id.focus_mian_ll).show();
		}
		// The refresh spinner is stopped in both cases.
		refreshLayout.setRefreshing(false);
	}

	/**
	 * 加载toolbar
	 */
	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id._focus_list_toolbar);
		this.setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(this.getResources().getColor(R.color.icons));
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	private void initListeners() {
		listView.setOnScrollListener(new FocusScrollListener(this));
		listView.setOnItemClickListener(new FocusItemClickListener(this));
		refreshLayout.setOnRefreshListener(new FocusRefreshListener(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focus_kp_list_ll);
		initViews();
		initData();
		initListeners();
		//loadData
		loadFocusList(currentPage);
	}
	

	/**
	 * Replaces one item and redraws only that row; position must lie within focusList.
	 */
	public void updateFocus(KnowledgeFocus focus,int position){
		focusList.set(position, focus);
		adapter.refreshItem(position);
	}
	
	/**
	 * Deletion runs in FocusListTask with the kpID; offline, nothing happens.
	 */
	final void deleteFocus(int kpID) {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			new FocusListTask(this).execute(kpID);
		}
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:// back
			this.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}
	/**
	 * Drops pending handler messages, cancels queued requests tagged with this activity and stops
	 * the queue before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		try {
			this.currentPage =1;
			if(handler!=null){
				handler.removeCallbacksAndMessages(null);
			}
			if(requestQueue !=null){
				requestQueue.cancelAll(this);
				requestQueue.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 with data marks the item at the returned position as read (isRead 2) and
		// redraws that row. A missing "position" extra reads as 0.
		if(resultCode==1 && data!=null){
			int position = data.getExtras().getInt("position");
			LogUtils.log("main", "返回的poistion"+position);
			KnowledgeFocus tem = focusList.get(position);
			tem.setIsRead(2);
			updateFocus(tem, position);
		}
	}
	
	/**
	 * Home finishes the activity, as onMenuItemClick does for toolbar items; the super call still
	 * runs for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
