/*
 * Shows a paged leaderboard of AwesomeBean entries for one score type (1, 2 or 3) in a
 * RecyclerView, with the current user's own rank and score in a bottom bar. onCreateView inflates
 * the root and sets up the SwipeRefreshLayout. onActivityCreated then binds the other views,
 * creates the Volley queue, adapter and ModelFragmentHandler, starts an AwesomeCacheLoader and,
 * when online, sends the first score request. loadScore, reloadScore and refreshScore build the
 * same kind of request around an AwesomeListener that holds the handler; they differ in the code
 * they pass and the page they ask for. Helper listener objects built from this fragment handle
 * scrolling, pull-to-refresh, bottom-bar clicks, failures and expired sessions.
 */
package com.dorredex.bag.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.engine.AwesomeListener;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.AwesomeAdapter;
import com.dorredex.bag.view.custom.CircleImageView;
import com.dorredex.bag.view.dialog.HideOnScrollListener;

import java.util.ArrayList;

public class ModelFragment extends BaseNoticeViewFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Label in the bottom bar naming the score type; each request method sets its text before
	 * sending.
	 */
	private TextView scoreTypeView;
	/**
	 * total score
	 */
	TextView totalScoreView;
	TextView sortIndexView;
	/**
	 * there is nothing
	 */
	TextView noDataView;

	CircleImageView avatarView;
	TextView nameView;
	TextView levelView;
	private RecyclerView listView;
	SwipeRefreshLayout refreshLayout;
	LinearLayoutManager layoutManager;

	/**
	 * personal data list
	 */
	ArrayList<AwesomeBean> dataList;
	ArrayList<AwesomeBean> sortedList;

	/**
	 * personal adapter
	 */
	AwesomeAdapter adapter;
	private AwesomeEngine awesomeEngine;
	ModelFragmentHandler handler;

	private View rootView;

	private View bottomLayout;

	private RequestManager scoreEngine;
	private RequestQueue requestQueue;
	private com.android.volley.toolbox.StringRequest currentRequest;

	/**
	 * Page sent by loadScore and refreshScore; starts at 1 and is reset to 1 in onDestroy.
	 */
	int page = 1;
	boolean loading = false;

	AwesomeBean selectedBean;
	int selectedIndex = -1;

	/**
	 * When true, onActivityCreated shows the progress view after sending the first request.
	 */
	boolean autoLoad = true;
	private TextView toastText;
	Toast toast;

	private View.OnClickListener clickListener = new AwesomePersonalClickListener(
			this);

	private HideOnScrollListener scrollListener = new ModelFragmentScrollListener(
			this);

	int scrollOffset = 0;

	/**
	 * Given to every AwesomeListener as its failure listener; errorCallback below is given as its
	 * session listener.
	 */
	private FailureCallback scoreCallback = new ModelFragmentServerErrorCallback(
			this);

	private SessionExpiredCallback errorCallback = new ModelFragmentRetryCallback(
			this);

	/**
	 * score type: 1 total, 2 learn, 3 share
	 */
	private Integer scoreType;

	public ModelFragment() {
	}

	/**
	 * Sets the score type when the fragment is first created. When the system recreates a fragment
	 * it uses the no-argument constructor, so scoreType then comes back from the saved state in
	 * onActivityCreated.
	 */
	@SuppressLint("ValidFragment")
	public ModelFragment(Integer flag) {
		scoreType = flag;
	}

	/**
	 * Builds the request from the page field, not from the argument. The listener gets the
	 * handler, the score type, the page and code 1; reloadScore passes 3 and refreshScore passes
	 * 4.
	 */
	private void loadScore(int pageIndex) {
		try {
			AwesomeListener listener = new AwesomeListener(handler, 1,
					scoreType, page);
			listener.setSessionListener(errorCallback);
			listener.setFailureListener(scoreCallback);
			// Unboxing a null scoreType throws here; the catch below prints it and nothing is
			// queued.
			switch (scoreType) {
			case 1:
				scoreTypeView.setText("总积分:");
				currentRequest = scoreEngine.getTotalScoreRequest(listener,
						listener, page);
				break;
			case 2:
				scoreTypeView.setText("学习积分:");
				currentRequest = scoreEngine.getLearnScoreRequest(listener,
						listener, page);
				break;
			case 3:
				scoreTypeView.setText("分享积分:");
				currentRequest = scoreEngine.getShareScoreRequest(listener,
						listener, page);

				break;

			default:
				break;
			}
			// The request is only queued here; its outcome is reported through the listener, which
			// was built with the handler.
			requestQueue.add(currentRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as loadScore, but for the given pageIndex and with listener code 3.
	 */
	final void reloadScore(int pageIndex) {
		try {
			AwesomeListener listener = new AwesomeListener(handler, 3,
					scoreType, pageIndex);
			listener.setSessionListener(errorCallback);
			listener.setFailureListener(scoreCallback);
			switch (scoreType) {
			case 1:
				scoreTypeView.setText("总积分:");
				currentRequest = scoreEngine.getTotalScoreRequest(listener,
						listener, pageIndex);
				break;
			case 2:
				scoreTypeView.setText("学习积分:");
				currentRequest = scoreEngine.getLearnScoreRequest(listener,
						listener, pageIndex);
				break;
			case 3:
				scoreTypeView.setText("分享积分:");
				currentRequest = scoreEngine.getShareScoreRequest(listener,
						listener, pageIndex);
			default:
				break;
			}
			requestQueue.add(currentRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs rootView to be set. The bottom-bar views are all looked up inside bottomLayout, and
	 * taps on the whole bar go to clickListener.
	 */
	private void initViews() {
		initProgressView(rootView, R.id.model_fragment_progress_viewStub);
		initSnackBar(rootView, R.id.model_main_snackbar_viewStub);
		listView = (RecyclerView) rootView.findViewById(R.id.fragment_awesome_lv);
		noDataView = (TextView) rootView.findViewById(R.id.model_tv_no_data);
		bottomLayout = rootView.findViewById(R.id.bottom_my_sort_ll);
		bottomLayout.setOnClickListener(clickListener);
		avatarView = (CircleImageView) bottomLayout
				.findViewById(R.id.user_head_icon);
		nameView = (TextView) bottomLayout.findViewById(R.id.user_name);
		levelView = (TextView) bottomLayout.findViewById(R.id.user_level);
		scoreTypeView = (TextView) bottomLayout
				.findViewById(R.id.score_type_tag);
		totalScoreView = (TextView) bottomLayout
				.findViewById(R.id.user_total_score);
		sortIndexView = (TextView) bottomLayout
				.findViewById(R.id.user_sort_index);
	}

	/**
	 * Asks again for the current page, with listener code 4.
	 */
	final void refreshScore() {
		try {
			AwesomeListener listener = new AwesomeListener(handler, 4,
					scoreType, page);
			listener.setSessionListener(errorCallback);
			listener.setFailureListener(scoreCallback);
			switch (scoreType) {
			case 1:
				scoreTypeView.setText("总积分:");
				currentRequest = scoreEngine.getTotalScoreRequest(listener,
						listener, page);
				break;
			case 2:
				scoreTypeView.setText("学习积分:");
				currentRequest = scoreEngine.getLearnScoreRequest(listener,
						listener, page);
				break;
			case 3:
				scoreTypeView.setText("分享积分:");
				currentRequest = scoreEngine.getShareScoreRequest(listener,
						listener, page);

				break;

			default:
				break;
			}
			requestQueue.add(currentRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called before the network check in onActivityCreated, so it runs even when offline.
	 */
	private void startLoading() {
		new AwesomeCacheLoader(this, this, page, scoreType).start();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void prepareAnimation() {
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void resetAnimation() {
	}

	final void showToast() {
		int location[] = new int[2];
		this.rootView.getLocationInWindow(location);

		toast = new Toast(getActivity());
		View vv = View.inflate(getActivity(), R.layout.toast_layout, null);
		toastText = (TextView) vv.findViewById(R.id.toast_info);

		toast.setView(vv);
		// Places the toast at the top, full width, 100 pixels above the root view's top edge in
		// the window. For example, a root view at y = 250 gives a y offset of 150. The toast is
		// only built and stored here; nothing in this method calls show.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, location[1] - 100);
		toast.setDuration(Toast.LENGTH_SHORT);

	}

	/**
	 * Queues the RequestManager retry request on this fragment's queue; any exception while
	 * building it is printed and ignored.
	 */
	final void refreshUserScore() {
		try {
			this.requestQueue.add(RequestManager.getInstance()
					.createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the saved value only when the constructor left scoreType null, so a value passed to
		// ModelFragment(Integer) takes precedence.
		if (scoreType == null && savedInstanceState != null
				&& savedInstanceState.containsKey("scoreType")) {
			scoreType = savedInstanceState.getInt("scoreType");
		}
		// onCreateView normally has set rootView already. refreshLayout, however, is only looked
		// up there, so onCreateView must have run before the refresh listener is attached below.
		if (this.rootView == null)
			rootView = View.inflate(getActivity(),
					R.layout.right_model_fragment_ll, null);
		initViews();

		scoreEngine = RequestManager.getInstance();
		// Keeps an existing queue, so a repeated call does not create a second one.
		if (this.requestQueue == null)
			this.requestQueue = Volley.newRequestQueue(this.getActivity());

		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager);

		// The adapter shares the dataList reference and the score type.
		adapter = new AwesomeAdapter(getActivity(), dataList, scoreType);

		listView.setAdapter(adapter);

		listView.setOnScrollListener(scrollListener);

		refreshLayout.setOnRefreshListener(new ModelFragmentRefreshListener(
				this));
		awesomeEngine = BeanFactory.getImpl(AwesomeEngine.class);
		// The handler must exist before startLoading and loadScore, because each AwesomeListener
		// takes the handler as it is at construction time.
		handler = new ModelFragmentHandler(this);

		startLoading();

		// Offline, only the cache loader runs and no progress view is shown.
		if (NetworkUtil.isNetworkAvailable(this.getActivity())) {
			loadScore(page);
			if (autoLoad) {
				this.showProgress();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.right_model_fragment_ll,
				container, false);
		this.refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.fragment_swiperefresh);
		this.refreshLayout.setColorSchemeResources(R.color.color_scheme_1_1,
				R.color.color_scheme_1_2, R.color.color_scheme_1_3,
				R.color.color_scheme_1_4);

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Pending handler messages are dropped so that queued results cannot reach the destroyed
		// fragment. The queue then cancels requests tagged with this fragment and stops.
		this.page = 1;
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}
		if (this.requestQueue != null) {
			requestQueue.cancelAll(this);
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null item leaves the id at -1 and the name null. The id is then compared with the
		// logged-in user's id from preferences.
		AwesomeBean aweBean = (AwesomeBean) parent.getAdapter().getItem(
				position);
		int aweUserID = -1;
		String aweName = null;
		if (aweBean != null) {
			aweUserID = aweBean.getUserID();
			aweName = aweBean.getUserName();
		}

		Intent intent = new Intent();
		// Tapping your own entry opens the personal center with no extras; any other entry opens
		// the profile page with the id and the name.
		if (aweUserID == BagApplication.getSPNormal().getUserId()) {
			intent.setClass(getActivity(), NewPersonalCenterActivity.class);
		} else {
			intent.setClass(getActivity(), AwesomePersonalInforActivity.class);
			intent.putExtra("aweUserID", aweUserID);
			intent.putExtra("aweName", aweName);
		}
		getActivity().startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving scoreType lets onActivityCreated restore it after recreation through the
		// no-argument constructor.
		if (scoreType != null) {
			outState.putInt("scoreType", scoreType);
		}
	}
}
