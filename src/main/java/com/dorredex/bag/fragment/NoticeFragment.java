/*
 * Lists notice messages in a RecyclerView, loading them on a shared network executor and
 * refreshing when local broadcasts arrive. onViewCreated wires the list and adapter, creates the
 * broadcast manager, receiver, FinalDb and handler, then starts the first load. The receiver
 * listens only between onResume and onPause, for the actions action_sys_msg and
 * refresh_pushHistory. An update check can also run on its own thread when a network is present.
 */
package com.dorredex.bag.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseNoticeViewFragment;
import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.NoticeAdapter;
import com.dorredex.bag.view.adapter.NoticeClickListener;

import net.tsz.afinal.FinalDb;

/**
 * 通告消息列表
 */
public class NoticeFragment extends BaseNoticeViewFragment {

	private View rootView;
	RecyclerView listView;

	NoticeAdapter adapter;

	FinalDb imageLoader;

	NoticeMessageHandler handler;

	private LocalBroadcastManager broadcastManager;
	private RefreshReceiver receiver;

	TextView emptyText;
	CheckUpdate updateInfo;

	/**
	 * While true, loadData shows the progress view; it starts true and onDestroy sets it back to
	 * true.
	 */
	boolean refreshNeeded = true;

	NoticeClickListener itemListener = new NoticeItemListener2(this);

	/**
	 * The load itself runs off the main thread as a NoticeLoadTask holding this fragment; only the
	 * progress view is touched here.
	 */
	final void loadData(){
		if (refreshNeeded) {
			showProgress();
		}
		ThreadPools.networkExecutor.execute(new NoticeLoadTask(this));
	}

	private void initViews() {
		initProgressView(rootView, R.id.proclamation_fragment_progress_viewStub);
		initSnackBar(rootView, R.id.proclamation_fragment_snackbar_viewStub);
		emptyText = (TextView) rootView.findViewById(R.id.tv_no_data);
		listView = (RecyclerView) rootView.findViewById(R.id.proclamation_list_recycler);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager);
		adapter = new NoticeAdapter(getActivity());
		adapter.setListener(itemListener);
		listView.setAdapter(adapter);
	}

	final void checkUpdate() {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			new Thread(new UpdateCheckTask(this)).start();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.proclamation_fragment_rl, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Reset so any later load on this instance shows progress again.
		refreshNeeded = true;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume; both rely on onViewCreated having created the
		// manager and receiver first.
		broadcastManager.unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_sys_msg");
		intentFilter.addAction("refresh_pushHistory");
		broadcastManager.registerReceiver(receiver, intentFilter);
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.proclamation_fragment_rl, null);
		}
		initViews();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		receiver = new RefreshReceiver(this);
		imageLoader = DbHelper.initFinalDb(getActivity());
		handler = new NoticeMessageHandler(this);
		// Runs last, once the views, adapter and handler are all in place.
		loadData();
	}
}
