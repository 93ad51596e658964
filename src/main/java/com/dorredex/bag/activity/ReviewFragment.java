/*
 * Shows a pull-to-refresh list of review items, and a tap opens the detail screen for the item's
 * knowledge point. onCreate prepares the request manager, a Volley queue, a ReviewHandler and an
 * empty adapter. onViewCreated binds the list, starts a ReviewPageLoadThread and requests page 1;
 * requestPage and loadNextPage both build a fetchReviews request whose response listener is given
 * the handler. showRefreshResult replaces the adapter contents with a refreshed list and reports
 * in a snackbar whether the first item changed. The static getInstance hands out one shared
 * fragment.
 */
package com.dorredex.bag.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.ReviewItem;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.ReviewAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class ReviewFragment extends BaseNoticeViewFragment implements AdapterView.OnItemClickListener {
	ReviewAdapter adapter;
	private ListView listView;
	private SwipeRefreshLayout refreshLayout;
	KnowledgeEngine knowledgeEngine;
	private ReviewHandler handler;
	private View rootView;
	private RequestManager engine;
	private RequestQueue requestQueue;
	private View footerView;
	int page = 1;
	boolean loading = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 11 and later the flag is set on the host activity's window, so it applies to the
		// whole activity and not just this fragment.
		if (Build.VERSION.SDK_INT >= 11) {
			getActivity().getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		setHasOptionsMenu(true);
		if(knowledgeEngine == null)
			knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);
		engine = RequestManager.getInstance();
		requestQueue = Volley.newRequestQueue(getActivity());
		this.handler = new ReviewHandler(this);
		// Starts empty so the list can be bound before any page arrives.
		adapter = new ReviewAdapter(getActivity(), new java.util.ArrayList<ReviewItem>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_review_ll,container,false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		try {
			// Resets paging state, drops pending handler messages and cancels requests tagged with
			// the host activity; failures are logged so super.onDestroy still runs.
			this.page = 1;
			this.loading = false;
			if (handler != null)
				handler.removeCallbacksAndMessages(null);
			if (requestQueue != null) {
				requestQueue.cancelAll(getActivity());
				requestQueue.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			ReviewAdapter reviewAdapter = (ReviewAdapter) parent.getAdapter();

			// The position indexes the adapter directly; any lookup failure is logged and nothing
			// opens.
			int kpID = reviewAdapter.getKpId(position);
			String thumbIcon = reviewAdapter.getReview(position).getThumbIcon();
			KpDetailActivity.launch(getActivity(), kpID,thumbIcon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			refreshLayout = (SwipeRefreshLayout)  rootView
					.findViewById(R.id.review_swiperefresh);
			refreshLayout.setColorSchemeResources(R.color.color_scheme_1_1,
					R.color.color_scheme_1_2, R.color.color_scheme_1_3,
					R.color.color_scheme_1_4);
			listView = (ListView)  rootView
					.findViewById(R.id.main_review_lv);
			listView.setSelector(R.drawable.bg_selector_personal_settings_item);
			footerView = View.inflate(getActivity(), R.layout.footer, null);
			listView.setAdapter(adapter);
			startRefreshThread();
			listView.setOnItemClickListener(this);
			// page is reset before the first request, so a recreated view starts again from page
			// 1.
			this.page = 1;
			requestPage(this.page);
					
			ReviewScrollListener scrollListener = new ReviewScrollListener(this);
			listView.setOnScrollListener(scrollListener);
			refreshLayout.setOnRefreshListener(new ReviewRefreshListener(this));
			
			initProgressView(view, R.id.review_fragment_progress_viewStub);
			initSnackBar(view, R.id.review_fragment_snackbar_viewStub);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Lets the helper classes of this package reach the private refresh handling
	static void dispatchRefreshResult(ReviewFragment fragment, List list) {
		fragment.showRefreshResult(list);
	}

	private void showRefreshResult(List<ReviewItem> items) {
		if (items != null) {
			// Compares the first kpID of the old and new lists: old 42 and new 42 shows 已经是最新数据了~,
			// while new 43 with 20 items shows 刷新了20条数据.
			ReviewItem old = adapter.getReview(0);
			if (old != null) {
				// An empty result counts as nothing new, yet it still replaces the adapter
				// contents below and leaves the list empty.
				ReviewItem newFitst = items.isEmpty() ? null : items.get(0);
				if (newFitst != null) {
					if (old.getKpID() == newFitst.getKpID()) {
						showSnackBar("已经是最新数据了~");
					} else {
						showSnackBar("刷新了" + items.size() + "条数据");
					}
				} else {
					showSnackBar("已经是最新数据了~");
				}
			} else {
				// When the adapter has no first item, every refreshed row is reported as new.
				showSnackBar("刷新了" + items.size() + "条数据");
			}
			adapter.setReviews(items);
			
		} else {
			showSnackBar("已经是最新数据了~");
		}
		// Runs on every path, including a null list, so the refresh spinner always stops.
		refreshLayout.setRefreshing(false);
	}
	
	final void loadPageInBackground(int pageNum) {
		new ReviewListTask(this).execute(pageNum);
	}
	
	/**
	 * Held statically by getInstance, so every call after the first returns the same fragment
	 * object.
	 */
	private static ReviewFragment instance;
	
	private void requestPage(int pageNum){
		// Sends nothing when NetworkUtil reports -1 or the handler is null. Otherwise the request
		// carries the page, the screen width and mode 1 on the response listener, and the progress
		// view is shown.
		if(NetworkUtil.getNetworkType(BagApplication.getInstance()) != -1){
			if(handler != null){
				StringRequest request = engine.fetchReviews(new ReviewResponseListener(
						this, handler, 1), new ReviewErrorListener(
						this), pageNum, DeviceUtil.getScreenWidth(getActivity()));

				requestQueue.add(request);
				showProgress();
			}
		}
		
	}
	
	public static ReviewFragment getInstance(){
		if(instance == null){
			instance = new ReviewFragment();
		}
		return instance;
	}

	private void startRefreshThread() {
		// The thread gets the handler and the current page.
		ReviewPageLoadThread thread = new ReviewPageLoadThread(handler);
		thread.setPage(page);
		thread.start();
	}

	public void loadNextPage() {
		if(NetworkUtil.getNetworkType(BagApplication.getInstance()) != -1){
			if(handler != null){
				// Pre-increment: from page 1 this asks for page 2, and page stays 2 afterwards.
				// Mode 2 sets it apart from requestPage, and no progress view is shown.
				StringRequest request = engine.fetchReviews(new ReviewResponseListener(
						this, handler, 2), new ReviewErrorListener(
						this), ++page, DeviceUtil.getScreenWidth(getActivity()));
				
				requestQueue.add(request);
			}
		}
		
	}
}
