/*
 * Shows the items and child nodes under one node, read from the KpProvider content provider in
 * pages of pageSize rows, and refreshes them from the network through a Volley queue. While
 * resumed it watches the item Uri with a content observer, keeps a bound remote service and
 * listens for a local category broadcast. onPause undoes each of these. The engine for each
 * network load and the content observer are both handed contentObserverHelper. Child clicks go to
 * the KpResultListener set by the caller, and the host activity must implement EmptyCallback.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.jallevan.bag.ActivityState;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.InfinitiKpEngine;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.provider.KpProvider;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.view.adapter.HeaderChildClickListener;
import com.dorredex.bag.view.adapter.HonorAdapter;
import com.dorredex.bag.view.adapter.SubItemDownloadListener;

@Deprecated
public class InfinitiSubPageFragment extends BaseNoticeViewFragment implements HeaderChildClickListener {
	public RequestQueue requestQueue;

	public RecyclerView recyclerView;
	public HonorAdapter adapter;
	public SwipeRefreshLayout swipeRefresh;
	public BroadcastReceiver categoryReceiver;

	private KpResultListener subPageListener;
	private EmptyCallback activityListener;
	LinearLayoutManager layoutManager;

	InfinitiSubPageHandler contentObserverHelper;
	InfinitiSubPageObserver observer;

	ActivityState remoteService;

	int nodeId;
	/**
	 * Row limit for each item query and the step getOffset multiplies by.
	 */
	private final int pageSize = 100;
	private final int preloadCount = 10;

	boolean isLoading;
	int categoryId = 0;
	int loadMode = 0;
	int pageNumber;

	boolean reloading = false;
	boolean emptyShown = false;
	boolean filterApplied = false;
	boolean hasKnowledge = true;

	int ruleCode;
	int parentNodeLevel;

	/**
	 * Its five placeholders are bound in queryKps as node id, rule code, row type 1, parent level
	 * and category id. kpSelection is the same test without the category.
	 */
	String kpCategorySelection = "kp_id IN (SELECT kp_id FROM relation_table WHERE node_id = ? AND rule_code = ? "
	        + "AND sub_row_type = ? AND parent_node_level = ? ) AND category_id = ?";

	String kpSelection = "kp_id IN (SELECT kp_id FROM relation_table WHERE node_id = ? AND rule_code = ? "
	        + "AND sub_row_type = ? AND parent_node_level = ? )";

	/**
	 * One connection object is shared by bind and unbind so the service can be released in
	 * onPause; onDestroy drops it.
	 */
	private ServiceConnection serviceConnection = new InfinitiSubPageServiceConnection(this);
	SubItemDownloadListener downloadListener = new InfinitiSubPageDownloadListener(this);
	boolean pendingRefresh = false;
	/** 下拉刷新和加载更多时不用缓存、要联网 */
	boolean cacheEnabled = true;
	boolean needNetwork = false;
	/** 本地分页的页码（每页 pageSize 条） */
	int level = 1;
	boolean serviceBound;

	public InfinitiSubPageFragment() {

	}

	public static InfinitiSubPageFragment newInstance(int nodeId, int categoryId, int pageNumber,
	        int parentNodeLevel, int ruleCode) {
		InfinitiSubPageFragment fragment = new InfinitiSubPageFragment();
		Bundle args = new Bundle();
		args.putInt("node_id", nodeId);
		args.putInt("category_id", categoryId);
		args.putInt("page_number", pageNumber);
		args.putInt("parent_node_level", parentNodeLevel);
		args.putInt("rule_code", ruleCode);
		fragment.setArguments(args);
		return fragment;
	}

	void loadPage(int loadType, int pageNumber) {
		// Runs the load task on the shared executor rather than the calling thread.
		ExecutorHolder.getExecutor().execute(new InfinitiSubPageLoadTask(this, pageNumber, loadType));
	}

	final void loadKpList(final int categoryId, final int page, final int mode) {
		// Builds a new queue only when none exists. Setup and enqueue errors are printed and
		// swallowed, and nothing here hides a progress view shown by the caller.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
		}

		InfinitiKpEngine engine = new InfinitiKpEngine(contentObserverHelper, mode);
		try {
			engine.setFailureListener(new InfinitiSubPageErrorCallback(this));
			engine.setSessionListener(new InfinitiSubPageRetryCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The engine is passed in both listener slots, so it handles the response itself,
			// together with the mode and handler it was built with.
			com.android.volley.toolbox.StringRequest req = RequestManager.getInstance().createKpListRequest(engine, engine,
			        nodeId, categoryId, page);
			requestQueue.add(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * inside try catch wrap for load page operation
	 **/
	final void loadPageSafely(int page) {
		try {
			// Any exception from scheduling is printed instead of propagating to the caller.
			loadPage(4, page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** select a category for infiniti knowledge points before launching operation **/
	void selectCategory(int cid, String name) {
		// An id equal to android.R.id.home returns early and leaves the filter state unchanged.
		if (cid == android.R.id.home) {
			return;
		}
		/** change filtering status **/
		filterApplied = true;

		// A new id resets hasKnowledge and reloads page 1 in mode 1. The same id only shows a
		// snackbar chosen by hasKnowledge: either already filtered, or no items of this type.
		if (cid != categoryId) {
			categoryId = cid;
			hasKnowledge = true;
			try {
				showProgress();
				loadKpList(categoryId, 1, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (hasKnowledge) {
				showSnackBar("已经过筛选");
			} else {
				showSnackBar("无该类型知识点，请发布");
			}
		}
	}

	/**
	 * Builds the query from categoryId: 0 adds no category test, -1 runs no query and returns
	 * null, and any other value filters by category. Page 3, for example, sorts with "_ID ASC
	 * LIMIT 100 OFFSET 200". The node id appears both in the Uri path and as the first selection
	 * argument.
	 */
	final Cursor queryKps(int page) throws RemoteException {
		ContentProviderClient providerClient = getActivity().getContentResolver().acquireContentProviderClient(
			KpProvider.kpListUri);
		Uri uri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/kp_list_table/kp_id/relation_table/node_id/"
		        + nodeId);
		Cursor cursor = null;
		if (categoryId == 0) {
			cursor = providerClient
			        .query(
				        uri,
				        new String[] { "_id", "kp_name", "kp_id", "icon_url", "summary", "catagory_name",
				                "node_name", "read_count", "release_time" },
				        kpSelection,
				        new String[] { String.valueOf(nodeId), String.valueOf(ruleCode), String.valueOf(1),
				                String.valueOf(parentNodeLevel) },
				        "_ID ASC LIMIT " + pageSize + " OFFSET " + getOffset(page));
		} else if (categoryId != -1) {
			cursor = providerClient
			        .query(
				        uri,
				        new String[] { "_id", "kp_name", "kp_id", "icon_url", "summary", "catagory_name",
				                "node_name", "read_count", "release_time" },
				        kpCategorySelection,
				        new String[] { String.valueOf(nodeId), String.valueOf(ruleCode), String.valueOf(1),
				                String.valueOf(parentNodeLevel), String.valueOf(categoryId) },
				        "_ID ASC LIMIT " + pageSize + " OFFSET " + getOffset(page));
		}

		return cursor;
	}

	/**
	 * Pages 0 and 1 both start at row 0. Later pages use (|page-1| * pageSize), so page 2
	 * gives 100 and page 3 gives 200.
	 */
	private int getOffset(int page) {
		if (page == 1 || page == 0) {
			return 0;
		}
		return (Math.abs(page - 1) * pageSize);
	}

	final void stopRefreshing() {
		try {
			// Errors, such as being called before onViewCreated sets swipeRefresh, are printed
			// instead of thrown.
			swipeRefresh.setRefreshing(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the child nodes of this node, those whose node_id is a sub_node_id of matching
	 * relation rows with row type 2, where item queries use 1. There is no paging or sort order.
	 */
	final Cursor queryNodes() throws RemoteException {
		ContentProviderClient providerClient = getActivity().getContentResolver().acquireContentProviderClient(
			KpProvider.nodeUri);
		Uri nodeListUri = Uri.parse("content://com.dorredex.bag.provider.KpProvider/node_table/node_id/relation_table/node_id/"
		        + nodeId);
		Cursor nodeCursor = providerClient
		        .query(
			        nodeListUri,
			        new String[] { "_id", "node_name", "node_id", "icon_url" },
			        "node_id IN (SELECT sub_node_id FROM relation_table WHERE node_id = ? AND rule_code = ? AND sub_row_type = ? AND parent_node_level = ?)",
			        new String[] { String.valueOf(nodeId), String.valueOf(ruleCode), String.valueOf(2),
			                String.valueOf(parentNodeLevel) }, null);
		return nodeCursor;
	}

	private void bindRemoteService() {
		Intent serviceIntent = new Intent(getActivity(), RemoteService.class);
		// The current user id goes to the service as an extra; BIND_AUTO_CREATE creates the
		// service if it is not running.
		serviceIntent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
		getActivity().bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);
	}

	private void unbindRemoteService() {
		try {
			// unbindService throws when the connection is not bound, for example after a failed
			// bind; the catch keeps onPause going.
			getActivity().unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void refreshData() {
		// Node loading runs as a task on the shared executor.
		ExecutorHolder.getExecutor().execute(new NodeListLoadTask(this));
	}

	@Override
	public void onChildClick(int nodeId, String nodeName) {
		if (subPageListener != null) {
			// Forwards this page's parentNodeLevel and ruleCode with row type 1, and sends
			// categoryId in the selectedIndex slot; nothing happens when no listener is set.
			subPageListener.onResult(nodeId, nodeName, parentNodeLevel, ruleCode, 1, categoryId);
		}
	}

	public void setSubPageListener(KpResultListener subPageListener) {
		this.subPageListener = subPageListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement EmptyCallback fails at attach time with a
			// ClassCastException naming the activity.
			activityListener = (EmptyCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			nodeId = getArguments().getInt("node_id");
			categoryId = getArguments().getInt("category_id");
			// Every instance starts at page 1; the page_number argument is not read here.
			pageNumber = 1;
			parentNodeLevel = getArguments().getInt("parent_node_level");
			ruleCode = getArguments().getInt("rule_code");
		}
		// The queue, handler, observer and layout manager are made once per instance before any
		// view exists, so onViewCreated and onResume can use them.
		requestQueue = Volley.newRequestQueue(getActivity());
		contentObserverHelper = new InfinitiSubPageHandler(this);
		observer = new InfinitiSubPageObserver(this, contentObserverHelper);
		layoutManager = new LinearLayoutManager(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.infiniti_sub_fragment_layout, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			categoryReceiver = null;
			// Cancels queued requests whose tag is the host activity, then stops the queue's
			// dispatchers.
			requestQueue.cancelAll(getActivity());
			requestQueue.stop();
			serviceConnection = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activityListener = null;
		downloadListener = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each teardown step has its own catch, so one failure, such as a receiver that was never
		// registered, does not skip the rest; the steps mirror onResume.
		try {
			getActivity().getContentResolver().unregisterContentObserver(observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			LocalBroadcastManager.getInstance(BagApplication.getInstance()).unregisterReceiver(categoryReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unbindRemoteService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// notifyForDescendants is true, so changes to any Uri under kpListUri reach the
			// observer.
			getActivity().getContentResolver().registerContentObserver(KpProvider.kpListUri, true, observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			bindRemoteService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Every resume shows progress and reloads page 1 in mode 1 for the current category,
			// not the page last viewed.
			showProgress();
			loadKpList(categoryId, 1, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("infiniti_sub_fragment_category");
			// A new receiver is made on each resume, matching the unregister in onPause.
			categoryReceiver = new InfinitiSubPageCategoryReceiver(this);
			LocalBroadcastManager.getInstance(BagApplication.getInstance()).registerReceiver(categoryReceiver,
			        intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.infiniti_fragment_sub_swiprefresh);
		swipeRefresh.setColorSchemeResources(R.color.color_scheme_1_1, R.color.color_scheme_1_2,
		        R.color.color_scheme_1_3, R.color.color_scheme_1_4);
		// Pull-to-refresh events go to InfinitiSubPageRefreshListener; the recycler view reuses
		// the layout manager made in onCreate.
		swipeRefresh.setOnRefreshListener(new InfinitiSubPageRefreshListener(this));

		recyclerView = (RecyclerView) view.findViewById(R.id.infiniti_fragment_sub_list);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setOnScrollListener(new InfinitiSubPageScrollListener(this));
		// Set up here, after the view exists; onResume, which calls showProgress, runs later in
		// the lifecycle.
		initProgressView(view, R.id.kpmenu_fragment_progress_viewStub);
		initSnackBar(view, R.id.kpmebu_main_snackbar_viewStub);
	}

}
