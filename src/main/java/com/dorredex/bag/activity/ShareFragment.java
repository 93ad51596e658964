/*
 * A fragment that pages through a list of shared knowledge items for one org, built by newInstance
 * with org id, name and page index as arguments. onCreate creates a Volley queue, a handler and
 * the layout manager. onViewCreated attaches a KpListAdapter, runs loadInitialData on the shared
 * executor and requests page 1; onResume clears the Volley cache, binds RemoteService and requests
 * page 1 again. loadKnowledgeList wraps shareHandler and a numeric tag in a
 * ShareMainResponseListener; the non-private methods that set or append items, hide progress and
 * stop refreshing are reachable from the helper objects built with this fragment. The host
 * activity is cast to ShareMainCallback for title and progress calls, and those calls are skipped
 * when the cast fails.
 */
package com.dorredex.bag.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.jallevan.bag.ActivityState;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KpParcelable;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.ShareMainResponseListener;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.KpDownloadListener;
import com.dorredex.bag.view.adapter.KpListAdapter;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;

public class ShareFragment extends Fragment {

	private static final String ARG_PARAM_ORG_ID = "param_org_id";
	private static final String ARG_PARAM_ORG_NAME = "param_org_name";
	private static final String ARG_PARAM_PAGE_INDEX = "param_page_index";
	int orgId;
	private String orgName;
	private int pageIndex;
	public ShareFragmentHandler shareHandler;
	public RequestQueue requestQueue;
	ActivityState remoteService;
	FloatingActionButton orderButton;
	private KpListAdapter adapter;
	public RecyclerView recyclerView;
	public ProgressView progressView;
	public LinearLayoutManager layoutManager;
	public SwipeRefreshLayout refreshLayout;
	private int fabOffset;
	public SnackBar snackBar;
	ImageView emptyImage;
	/**
	 * 1-based page number. onResume and a changed sort order reset it to 1.
	 */
	int currentPage = 1;
	boolean loading = false;
	/**
	 * Zero-based index of the sort option chosen in the dialog; requests send orderType + 1.
	 * Example: picking the read-count option (index 1) sends 2.
	 */
	int orderType = 0;
	boolean serviceBound;
	/**
	 * Set by the cast in onAttach and cleared in onDetach; every use checks for null.
	 */
	private ShareMainCallback hostCallback;
	private ServiceConnection serviceConnection = new ShareServiceConnection(ShareFragment.this);
	private KpDownloadListener itemListener = new KpDownloadClickListener(ShareFragment.this);

	/**
	 * Arguments go into the Bundle so that onCreate reads them back, including when the system
	 * recreates the fragment.
	 */
	public static ShareFragment newInstance(int orgId, String orgName, int pageIndex) {
		ShareFragment fragment = new ShareFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PARAM_ORG_ID, orgId);
		args.putString(ARG_PARAM_ORG_NAME, orgName);
		args.putInt(ARG_PARAM_PAGE_INDEX, pageIndex);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			orgId = getArguments().getInt(ARG_PARAM_ORG_ID);
			orgName = getArguments().getString(ARG_PARAM_ORG_NAME);
			pageIndex = getArguments().getInt(ARG_PARAM_PAGE_INDEX);
		}
		// Each fragment has its own Volley queue. onDestroy cancels the requests whose tag
		// equals the activity and stops the queue.
		requestQueue = Volley.newRequestQueue(getActivity());
		shareHandler = new ShareFragmentHandler(this);
		layoutManager = new LinearLayoutManager(getActivity());
		currentPage = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order button wiring is inside try, so a missing or mistyped view is logged and the
		// rest of the layout still loads.
		View fragmentView = inflater.inflate(R.layout.fragment_share, container, false);
		try {
			orderButton = (FloatingActionButton) fragmentView.findViewById(R.id.order_by_share);
			orderButton.setOnClickListener(new ShareFragmentClickListener(ShareFragment.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.share_main_swiperefresh);
		refreshLayout.setColorSchemeResources(R.color.color_scheme_1_1, R.color.color_scheme_1_2, R.color.color_scheme_1_3, R.color.color_scheme_1_4);
		// The swipe spinner starts 150 px and ends 250 px from the top, without scaling.
		refreshLayout.setProgressViewOffset(false, 150, 250);
		refreshLayout.setOnRefreshListener(new ShareRefreshListener(ShareFragment.this));
		initProgress(fragmentView);
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each cleanup step has its own try, so a failure in one does not skip the other. The view
		// references are nulled afterwards.
		try {
			shareHandler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			requestQueue.cancelAll(getActivity());
			requestQueue.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		layoutManager = null;
		refreshLayout = null;
		progressView = null;
		recyclerView = null;
		snackBar = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hostCallback = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		unbindRemoteService();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Clearing the cache keeps the reload below from being answered by a cached response.
			requestQueue.getCache().clear();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		bindRemoteService();
		try {
			showFab();
			currentPage = 1;
			// Always reloads page 1 in the current sort with tag 4 and shows the progress view.
			loadKnowledgeList(4, orgId, orderType + 1, currentPage, false);
		} catch (Exception e) {
			e.printStackTrace();
			hideProgress();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new KpListAdapter(getActivity());
		adapter.setItemListener(itemListener);
		recyclerView = (RecyclerView) view.findViewById(R.id.share_main_knowledge_lv);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		emptyImage = (ImageView) view.findViewById(R.id.kp_no_data_im);
		recyclerView.setOnScrollListener(new ShareScrollListener(ShareFragment.this));
		loadInitialData();
		try {
			loadKnowledgeList(4, orgId, orderType + 1, currentPage, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateTitle(String title){
		if (hostCallback != null) {
			hostCallback.showMessage(title, pageIndex);
		}
	}
	
	final void showOrderDialog() {
		SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
			@Override
			public void onPositiveActionClicked(DialogFragment dialog) {
				// The page resets to 1 only when the choice changed. Example: sort 0 on page 3,
				// pick index 1, and page 1 of order 2 is requested. Keeping the same choice
				// re-requests page 3. Both cases use tag 1.
				if (orderType != getSelectedIndex()) {
					orderType = getSelectedIndex();
					currentPage = 1;
				}
				try {
					showFab();
					loadKnowledgeList(1, orgId, orderType + 1, currentPage, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPositiveActionClicked(dialog);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment dialog) {
				super.onNegativeActionClicked(dialog);
			}
		};
		// Item order fixes the indices: release date is 0 and read count is 1. The current
		// orderType preselects the matching option.
		builder.items(new String[] {getActivity().getString(R.string.order_by_release_date),getActivity().getString(R.string.order_by_readcount) }, orderType)
		.title(getActivity().getString(R.string.order_ruler)).positiveAction(getActivity().getString(R.string.ok_text)).negativeAction(getActivity().getString(R.string.no_text));
		DialogFragment diaog = DialogFragment.newInstance(builder);
		diaog.show(getFragmentManager(), null);
	}

	final void loadKnowledgeList(int tag,int orgId, int orderType, int currentPage, boolean silentRequest) {
		ShareMainResponseListener listener;
		com.android.volley.toolbox.StringRequest request;
		listener = new ShareMainResponseListener(shareHandler, tag);
		listener.setSessionListener(new TokenTimeoutCallback(ShareFragment.this));
		listener.setFailureListener(new ServerBusyCallback(ShareFragment.this));
		try {
			// The adapter size is worked out once from the screen width and stored in preferences,
			// where -1 marks it unset; every request then sends the stored value.
			if (BagApplication.getSPNormal().getAdapterSize() == -1) {
				BagApplication.getSPNormal().setAdapterSize(DeviceUtil.matchStandardWidth(DeviceUtil.getScreenWidth(getActivity())));
			}
			request = RequestManager.getInstance().createKnowledgeListRequest(orgId, orderType, currentPage, BagApplication.getSPNormal().getAdapterSize(), listener, listener);
			requestQueue.add(request);
			// When silentRequest is true, no progress view is shown. If building or queueing the
			// request throws, the progress view is not started either.
			if (!silentRequest) {
				showProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initProgress(View fragmentView) {
		try {
			// The stub can be inflated only once because it removes itself from the layout, which
			// is why this runs from onCreateView and the inner view is kept.
			progressView = (ProgressView) ((ViewStub) fragmentView.findViewById(R.id.share_fragment_progress_viewStub))
					.inflate().findViewById(R.id.progress_pv_circular_colors);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void setKnowledgeList(ArrayList<KpParcelable> newKnowledges, boolean showLabel) {
		try {
			// An empty result shows a toast and keeps the current items; a non-empty one replaces
			// them and sets the label mode.
			if (newKnowledges.size() < 1) {
				ToastUtils.showToast(getActivity(), getString(R.string.empty_kp_list));
			} else {
				((KpListAdapter) recyclerView.getAdapter()).setItems(newKnowledges);
				((KpListAdapter) recyclerView.getAdapter()).setExamMode(showLabel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadInitialData() {
		com.dorredex.bag.executor.ExecutorHolder.getExecutor().execute(new ShareLoadRunnable(ShareFragment.this));
	}

	final void appendKnowledgeList(ArrayList<KpParcelable> moreKnowledges, boolean showLabel) {
		try {
			// An empty page shows a "no more" toast and leaves the list as it is.
			if (moreKnowledges.size() < 1) {
				ToastUtils.showToast(getActivity(), getString(R.string.request_has_no_more));
			} else {
				((KpListAdapter) recyclerView.getAdapter()).appendItems(moreKnowledges);
				((KpListAdapter) recyclerView.getAdapter()).setExamMode(showLabel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void hideFab() {
		try {
			if (hostCallback != null) {
				hostCallback.hideProgress();
				// The offset is the bottom margin plus the height, so the button slides fully
				// below its resting spot. Example: a 16 px margin and a 56 px button give 72 px.
				fabOffset = ((RelativeLayout.LayoutParams) orderButton.getLayoutParams()).bottomMargin + orderButton.getHeight();
				orderButton.animate().translationY(fabOffset).setInterpolator(new AccelerateInterpolator(2)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void showFab() {
		try {
			if (hostCallback != null) {
				hostCallback.showProgress();
				// Moves the button back to its layout position. This and hideFab do nothing when
				// no host callback is attached.
				orderButton.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindRemoteService() {
		try {
			Intent boundIntent = new Intent(getActivity(), RemoteService.class);
			// Passes the user id under "user_id", the same extra the shake screen sends.
			// getActivity() failures are caught and logged.
			boundIntent.putExtra("user_id", BagApplication.getSPNormal().getUserId());
			getActivity().bindService(boundIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unbindRemoteService() {
		try{
			if (serviceBound) {
				getActivity().unbindService(serviceConnection);
				serviceBound = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showProgress() {
		try {
			// A progress view that is already shown is stopped and started again rather than
			// started twice.
			if (progressView != null && !progressView.isShown()) {
				progressView.start();
			} else if (progressView != null) {
				progressView.stop();
				progressView.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void hideProgress() {
		try {
			if (progressView != null && progressView.isShown()) {
				progressView.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void stopRefreshing() {
		try {
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement ShareMainCallback throws ClassCastException here,
			// which is logged and leaves hostCallback null.
			hostCallback = (ShareMainCallback) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
