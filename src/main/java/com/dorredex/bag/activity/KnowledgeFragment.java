/*
 * Shows the knowledge point list for the node stored in preferences, with a header carousel of
 * featured points, swipe-to-refresh, a sort dialog and paged loading. onCreateView inflates the
 * root, onViewCreated builds the list, header, adapter and Volley queue, and onActivityCreated
 * then creates the handler, starts KnowledgeDefaultLoader on the shared executor and attaches the
 * pager and refresh listeners, so these must run in that order. Page requests hand the handler to
 * their engines, and deliverResult applies a KnowledgeDefault to the adapter and reports through
 * the snack bar. RemoteService is bound between onResume and onPause, and a static instance handed
 * out by getInstance is cleared by onDestroy when it is this fragment.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.ActivityState;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.FlowerKnowledge;
import com.dorredex.bag.bean.KnowledgeDefault;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.callback.UpdateCallback;
import com.dorredex.bag.engine.DiskLruCache;
import com.dorredex.bag.engine.HandlerMessageListener;
import com.dorredex.bag.engine.KnowledgeListEngine;
import com.dorredex.bag.engine.NetworkErrorListener;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter2;
import com.dorredex.bag.view.viewpagerindicator.CirclePageIndicator;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class KnowledgeFragment extends
		BaseNoticeViewFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * 刷新后新增的条数
	 */
	private int selectedPosition = 0;
	
	/**
	 * 当前要加载的页的数量
	 * 
	 */
	int pageNumber = 1;
	/**
	 * Records the refresh mode passed to the most recent requestPage call.
	 */
	int refreshType = 1;
	
	/**
	 * One shared connection object is used both for bindService in onResume and unbindService in
	 * onPause, because unbinding needs the same instance that was bound.
	 */
	private ServiceConnection serviceConnection = new KnowledgeFragmentServiceConnection(this);
	
	/**
	 * Checked in onPause before unbinding and reset to false there.
	 */
	boolean serviceBound;
	
	ActivityState remoteService;
	
	/**
	 * Id of a point to locate after a refresh; -1 means none, and deliverResult then skips the
	 * search.
	 */
	int selectedKpId = -1;
	
	/**
	 * 顶部轮播知识点的id，以逗号分隔
	 */
	private String kpIds = "";
	
	
	int counter = 0;
	
	KnowledgeFragmentHandler handler;
	
	ArrayList<FlowerKnowledge> flowerKnowledges;
	
	ArrayList<KnowledgePoint> knowledgePoints;
	
	KnowledgePointAdapter2 knowledgeAdapter;
	
	KnowledgeDefault defaultData;
	
	KnowledgeEngine knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);
	
	boolean loaded = false;
	
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	/**
	 * Both are set in onViewCreated; the queue is kept while non-null and is cancelled, stopped
	 * and nulled in onDestroy.
	 */
	private RequestManager requestFactory;
	private RequestQueue requestQueue;
	
	View footerView;
	View headerView;
	TextView topTitle;
	JazzyViewPager topPager;
	CirclePageIndicator topIndicator;
	TextView statusText;
	
	
	FrameLayout rootLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (FrameLayout) inflater.inflate(
				R.layout.main_knowledge_ll, container, false);
		return rootLayout;
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		handler = new KnowledgeFragmentHandler(this);
		loadDataAsync();
		bindListeners();
	}
	
	
	/**
	 * Applies a loaded KnowledgeDefault. A null result or a null point list shows the
	 * already-latest message and leaves the adapter untouched; otherwise the list replaces
	 * knowledgePoints and the adapter's points. Snack bar and invalidate failures are only logged,
	 * since getView() returns null once the view is gone.
	 */
	void deliverResult(KnowledgeDefault knowledgeJson) {
		ArrayList<KnowledgePoint> kpJson = null;
		if (knowledgeJson != null) {
			try {
				kpJson = knowledgeJson.getKpList();
				if(kpJson == null){
					try {
						showSnackBar("已经是最新数据了~");
						getView().invalidate();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				knowledgePoints = kpJson;
				knowledgeAdapter.setPoints(kpJson);
				// selectedPosition becomes the index of the last point in the refreshed list whose id
				// equals selectedKpId. With no match it keeps its previous value, and a value of 0
				// shows the "already latest" message.
				if (selectedKpId != -1) {
					int length = knowledgePoints.size();
					for (int i = 0; i < length; i++) {
						if (knowledgePoints.get(i).getKpID() == selectedKpId) {
							selectedPosition = i;
						}
					}
					
				}
				
				try {
					// Example: if the selected id is found at index 3, the message reports 3; a
					// position of 0 shows the already-latest message instead.
					if (selectedPosition != 0) {
						KnowledgeFragment.this.showSnackBar("刷新了" + selectedPosition + "条");
					} else {
						showSnackBar("已经是最新数据了~");
					}
					getView().invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				// A failure while applying the list only stops the refresh spinner, leaving
				// whatever the adapter already held.
				refreshLayout.setRefreshing(false);
				return;
			}
		} else {
			try {
				showSnackBar("已经是最新数据了~");
				getView().invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Created at class load; getInstance builds a new one only after onDestroy has set this to
	 * null.
	 */
	private static KnowledgeFragment instance = new KnowledgeFragment();
	
	public static KnowledgeFragment getInstance() {
		if (instance == null) {
			instance = new KnowledgeFragment();
		}
		return instance;
	}
	
	UpdateCallback callback;
	
	public void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Restarts paging at page 1 and records the mode. Only when the network is up does it enqueue
	 * a list request whose engine gets the handler, 5, the page and 1, and whose request also
	 * carries the node id from preferences and the screen width. The progress view is shown after
	 * enqueueing. With no network nothing happens at all.
	 */
	public void requestPage(int refreshMode) {
		pageNumber = 1;
		refreshType = refreshMode;
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			try {
				KnowledgeListEngine engine = new KnowledgeListEngine(
						getActivity(), handler, 5,
						pageNumber, 1);
				NetworkErrorListener listener = new NetworkErrorListener();
				com.android.volley.toolbox.StringRequest request = requestFactory.createRequest(engine, listener, pageNumber, refreshMode, BagApplication
						.getSPNormal().getNodeId(),
						DeviceUtil.getScreenWidth(getActivity()));
				requestQueue.add(request);
			} catch (Exception e) {
				e.printStackTrace();
				hideProgress();
			}
			try {
				showProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	int defaultOrder = 1;
	
	/**
	 * Re-requests the first page in the mode held by defaultOrder, which starts at 1.
	 */
	public void reloadDefaultOrder() {
		requestPage(defaultOrder);
	}
	
	/**
	 * position is a ListView position that counts the single header added in onViewCreated, so
	 * position 3 updates adapter index 2. The point's read count goes up by one, its read flag is
	 * set to 2, and only that row is redrawn. A bad position is caught and logged.
	 */
	public void markKpRead(final int position) {
		try {
			KnowledgePoint point = knowledgeAdapter.points.get(position - 1);
			point.setReadCount(point.getReadCount() + 1);
			point.setIsRead(2);
			knowledgeAdapter.points.set((position - 1), point);
			knowledgeAdapter.refreshItem(position - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on resultCode 1 with data, whatever the request code was, and marks the
		// returned list position as read.
		if (resultCode == 1) {
			if (data != null) {
				int position = data.getExtras().getInt("position");
				LogUtils.debug("main", "返回的poistion" + position);
				markKpRead(position);
			}
		}
		
		
	}

	/**
	 * Looks for a disk cache file for the current node and page. If it exists, a cache request
	 * carrying the file's last-modified time is queued with a listener that posts to the handler
	 * with 4, and the progress view is shown; otherwise it falls back to requestPage(1). For
	 * example, node 12 and page 1 give the key text knowlesgePage121 before hashing.
	 */
	final void loadFromDiskCache() {
		try {
			String requestKey = "knowlesgePage"
					+ BagApplication.getSPNormal().getNodeId()
					+ pageNumber;
			// The hashed key gets the .0 suffix to match the name of the cache entry file.
			requestKey = DiskLruCache.hashKeyForDisk(requestKey) + ".0";
			File file = DiskLruCache.getDiskCacheFile(getActivity(), "file",
					requestKey);
			if (file.exists()) {
				Long date = file.lastModified();
				long cacheTime = date.longValue();
				DateUtil.formatDateTime(cacheTime);
				Integer.valueOf(BagApplication.getSPNormal().getNodeId());
				com.android.volley.toolbox.StringRequest request = requestFactory.createCacheRequest(
						new HandlerMessageListener(handler, 4),
						new KnowledgeFragmentErrorListener(this),
						BagApplication.getSPNormal().getNodeId(), cacheTime);
				requestQueue.add(request);
				this.showProgress();
			} else {
				requestPage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadDataAsync() {
		ExecutorHolder.getExecutor().execute(new KnowledgeDefaultLoader(this));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Starting the service, rather than only binding it, keeps it running when onPause
		// unbinds.
		Intent intent = new Intent(activity, RemoteService.class);
		activity.startService(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int sdkVersion = Build.VERSION.SDK_INT;
		// The window flag 0x01000000 is set only from Honeycomb on; older versions skip it.
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
			getActivity().getWindow().setFlags(0x01000000, 0x01000000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets paging state and drops pending handler messages so no result reaches the
		// destroyed fragment.
		pageNumber = 1;
		loaded = false;
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (requestQueue != null) {
				// Cancels requests tagged with the activity; nulling the queue lets a later
				// onViewCreated build a new one.
				requestQueue.cancelAll(getActivity());
				requestQueue.stop();
				requestQueue = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clearing the static instance makes getInstance build a fresh fragment next time.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// Taps are ignored without network. The detail screen gets the point id, thumbnail, list
		// position and the main_page action, and starts with request code 1 so its result comes
		// back to onActivityResult.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			KnowledgePoint point = (KnowledgePoint) parent
					.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.setClass(getActivity(), KpDetailActivity.class);
			intent.putExtra("kpId", point.getKpID());
			intent.putExtra("thumbIcon", point.getThumbIcon());
			intent.putExtra("position", position);
			intent.setAction("main_page");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (serviceBound) {
			getActivity().unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent serviceIntent = new Intent(getActivity(),
				RemoteService.class);
		// The current user id travels as an extra; BIND_AUTO_CREATE creates the service if it is
		// not running.
		serviceIntent.putExtra("user_id", BagApplication.getSPNormal()
				.getUserId());
		getActivity().bindService(serviceIntent,
				serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		initSnackBar(view, R.id.kp_fragment_snackbar_viewStub);
		initProgressView(view,R.id.kp_fragment_progress_viewStub);
		refreshLayout = (SwipeRefreshLayout) rootLayout.findViewById(R.id.knowledge_swiperefresh);
		refreshLayout.setColorSchemeResources(R.color.color_scheme_1_1, R.color.color_scheme_1_2, R.color.color_scheme_1_3, R.color.color_scheme_1_4);
		if (rootLayout == null) {
			rootLayout = (FrameLayout) View
					.inflate(getActivity(), R.layout.main_knowledge_ll, null);
		}
		view.findViewById(R.id.order_by_material).setOnClickListener(new KnowledgeFragmentClickListener(this));
		requestFactory = RequestManager.getInstance();
		if (requestQueue == null) {
			// The queue is built only once and is reused while it is still non-null.
			requestQueue = Volley.newRequestQueue(getActivity());
		}
		listView = (ListView) rootLayout
				.findViewById(R.id.main_knowledge_lv);
		headerView = View.inflate(getActivity(),
				R.layout.kp_list_header_ll, null);
		footerView = View.inflate(getActivity(),
				R.layout.footer, null);
		topPager = (JazzyViewPager) headerView.findViewById(R.id.kp_top_pager);
		topPager.setOnTouchListener(new KnowledgeFragmentTouchListener(this));
		topIndicator = (CirclePageIndicator) headerView
				.findViewById(R.id.kp_top_page_indicator);
		topTitle = (TextView) headerView
				.findViewById(R.id.kp_top_title_tv);
		listView.setOnScrollListener(new KnowledgeFragmentScrollListener(this));
		// The header is added before setAdapter, which ListView requires on older platform
		// versions. Passing false makes it unselectable, and it shifts every item position by one.
		listView.addHeaderView(headerView, null, false);
		
		// Starts with no points; deliverResult fills it through setPoints.
		knowledgeAdapter = new KnowledgePointAdapter2(
				BagApplication.getInstance(), null, 1);
		knowledgeAdapter.setListView(listView);
		listView.setAdapter(knowledgeAdapter);
		listView.setSelector(R.drawable.bg_selector_personal_settings_item);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Relies on topIndicator and refreshLayout from onViewCreated, which runs before
	 * onActivityCreated.
	 */
	private void bindListeners() {
		topIndicator.setOnPageChangeListener(new KnowledgeFragmentPageChangeListener(this));
		refreshLayout.setOnRefreshListener(new KnowledgeFragmentRefreshListener(this));
	}
	
/**
 * Builds one full-size, center-cropped ImageView per featured point, using the point id as the
 * view id, with its icon loaded by ImageLoader and a click listener holding its index. kpIds is
 * rebuilt as a comma list, so ids 4, 7 and 9 give 4,7,9. A null list returns an empty list and
 * leaves kpIds as it was, and an exception returns the views built so far.
 */
ArrayList<View> createKpViews(ArrayList<FlowerKnowledge> result) {
		ArrayList<View> views = new ArrayList<View>();
		try {
			if(result != null){
				int j = result.size();
				kpIds = "";
				for (int i = 0; i < j; i++) {
					if (i == (j-1)) {
						kpIds = kpIds + result.get(i).getKpID();
					} else {
						kpIds = kpIds + result.get(i).getKpID() + ",";
					}
					ImageView view = new ImageView(getActivity());
					view.setId(result.get(i).getKpID());
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					view.setLayoutParams(params);
					ImageLoader.getInstance().displayImage(result.get(i).getIconURL(), view);
					view.setOnClickListener(new FlowerClickListener(this, i));
					views.add(view);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return views;
	}
	
	
	/**
	 * Without network the spinner stops at once; otherwise KnowledgeDefaultTask runs with the
	 * refresh mode.
	 */
	final void loadPageAsync(int refreshMode) {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			refreshLayout.setRefreshing(false);
			return;
		}
		KnowledgeDefaultTask task = new KnowledgeDefaultTask(this);
		task.execute(refreshMode);
	}
	
	/**
	 * The engine gets the page before the increment, while the request asks for the next one. With
	 * pageNumber 1, the engine gets 1, the request asks for page 2, and pageNumber stays 2. kpIds
	 * from createKpViews is sent along, and nothing happens without network.
	 */
	final void loadNextPage(int refreshMode) {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			return;
		}
		try {
			KnowledgeListEngine engine = new KnowledgeListEngine(getActivity(),
					handler, 2, pageNumber,
					2);
			NetworkErrorListener listener = new NetworkErrorListener();
			int currentPage = ++pageNumber;
			com.android.volley.toolbox.StringRequest request = requestFactory.createLoadMoreRequest(engine, listener,currentPage, refreshMode,BagApplication.getSPNormal().getNodeId(), kpIds, DeviceUtil
					.getScreenWidth(getActivity()));
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Offers sorting by newest and by popularity; KnowledgeFragmentDialogListener handles the
	 * chosen index.
	 */
	final void showSortDialog() {
		new AlertDialog.Builder(getActivity())
				.setItems(
						new String[] { "按最新排序",
								"按热门排序" },
						new KnowledgeFragmentDialogListener(this)).show();

	}
	
}
