/*
 * Shows a knowledge map of branches, with a horizontal top strip holding the navigation path and a
 * vertical list holding branches. Listeners created as field initialisers are attached in
 * initViews. initData then seeds the path with one default Branch and creates the handler and
 * Volley queue, so initViews must run first and loadBranchData only after initData. Branch
 * requests post to KnowledgeMapHandler with failure and session-expiry callbacks attached, and
 * loadDataAsync separately runs NodeListLoader on the network thread pool.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.engine.BranchListTask;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.BranchAdapter;
import com.dorredex.bag.view.adapter.BranchClickListener;
import com.dorredex.bag.view.adapter.BranchNavigationAdapter;
import com.dorredex.bag.view.adapter.OnBranchClickListener;

import java.util.ArrayList;

public class KnowledgeMapActivity extends BaseActionbarActivity{

	
	RecyclerView topRecycler;
	
	private RecyclerView mapRecycler;
	
	private LinearLayoutManager verticalLayout;
	
	private LinearLayoutManager horizontalLayout;
	
	BranchAdapter mapAdapter;
	
	ArrayList<Branch> branches;
	
	/**
	 * Holds the navigation path; a size of 1 means only the default entry is present, which
	 * onResume treats as the top level.
	 */
	ArrayList<Branch> topBranches = new ArrayList<Branch>();
	
	BranchNavigationAdapter topAdapter;
	
	KnowledgeMapHandler mapHandler;
	
	private RequestQueue requestQueue;
	private RequestManager requestFactory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_kp_map_ll);
		actionBar.setDisplayHomeAsUpEnabled(true);
		initViews();
		initData();
		loadDataAsync();
	}
	
	/**
	 * topAdapter must already exist, so this runs after initViews.
	 */
	private void initData() {
		Branch defaultBranch = new Branch("全部", null, -1);
		topBranches.add(defaultBranch);
		topAdapter.notifyDataSetChanged();
		mapHandler = new KnowledgeMapHandler(this);
		requestFactory = RequestManager.getInstance();
		requestQueue = Volley.newRequestQueue(this);
	}
	
	/**
	 * Queues a branch request for the given id, passing the task twice to createBranchRequest,
	 * then shows the application's loading dialog. Any exception while building the request is
	 * logged and skips the dialog.
	 */
	final void loadBranchData(Integer id) {
		try {
			BranchListTask task = new BranchListTask(mapHandler, 2, id);
			task.setSessionListener(errorListener);
			task.setFailureListener(dataListener);
			com.android.volley.toolbox.StringRequest request = requestFactory.createBranchRequest(task,task,id);
			requestQueue.add(request);
			BagApplication.getInstance().showLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These are created at construction, so they already exist when initViews hands the two click
	 * listeners to the adapters.
	 */
	private FailureCallback dataListener = new KnowledgeMapErrorCallback(this);
	
	private SessionExpiredCallback errorListener = new KnowledgeMapRetryCallback(this);
	private OnBranchClickListener mapClickListener = new KnowledgeMapBranchListener(this);
	private BranchClickListener topClickListener = new BranchPathListener(this);

	private void initViews() {
		topRecycler = (RecyclerView) findViewById(R.id.top_navigation_recycler);
		mapRecycler = (RecyclerView) findViewById(R.id.kp_map_recycler);
		verticalLayout = new LinearLayoutManager(this);
		verticalLayout.setOrientation(LinearLayoutManager.VERTICAL);
		horizontalLayout = new LinearLayoutManager(this);
		horizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
		topRecycler.setLayoutManager(horizontalLayout);
		mapRecycler.setLayoutManager(verticalLayout);
		// branches is still null at this point.
		mapAdapter = new BranchAdapter(this, branches);
		mapAdapter.setClickListener(mapClickListener);
		mapRecycler.setAdapter(mapAdapter);
		topAdapter = new BranchNavigationAdapter(this, topBranches);
		topAdapter.setListener(topClickListener);
		topRecycler.setAdapter(topAdapter);
	}

	final void loadDataAsync() {
		ThreadPools.networkExecutor.execute(new NodeListLoader(this));
	}
	
	/**
	 * Re-queues the request from createRetryRequest on the same queue; failures are only logged.
	 */
	final void reloadData() {
		try {
			RequestManager manager = RequestManager.getInstance();
			requestQueue.add(manager.createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		// Each resume reloads the branch list with a null id, but only when the network is
		// available and the navigation path is still at the root level.
		if (topBranches.size() <= 1 && NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			loadBranchData(null);
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the path, drops pending handler messages, and cancels requests tagged with this
		// activity before stopping the queue, so no late response reaches the finished activity.
		try {
			topBranches.clear();
			if (mapHandler != null) {
				mapHandler.removeCallbacksAndMessages(null);
			}
			if (requestQueue != null) {
				requestQueue.cancelAll(this);
				requestQueue.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar's up arrow, enabled in onCreate, closes this screen.
		case android.R.id.home:
			finish();
			return true;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
}
