/*
 * Loads the points rules from the server when the view is ready and lists them in a ListView.
 * onViewCreated wires views, creates the handler, replaces the request queue and calls loadRules
 * last, since the request's callback is bound to that handler and sent on that queue. An
 * IntegralRuleEngine object receives the response and passes it to the handler, with separate
 * listeners for session expiry and server failure. The attaching activity is kept as an
 * UpdateCallback.
 */
package com.dorredex.bag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseNoticeViewFragment;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.IntegralRuleEngine;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.callback.UpdateCallback;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.dialog.ScrollDirectionListener;

/**
 * 积分规则
 */
public class IntegralRuleFragment extends BaseNoticeViewFragment {

	private View rootView;
	ListView ruleList;

	private IntegralRuleHandler handler;
	private RequestQueue requestQueue;

	UpdateCallback host;

	private ScrollDirectionListener ruleAdapterListener = new IntegralRuleScrollListener(this);
	private FailureCallback responseListener = new IntegralRuleServerErrorListener(this);
	private SessionExpiredCallback errorListener = new IntegralRuleRetryListener(this);

	private void initViews() {
		initProgressView(rootView, R.id._fragment_progress_viewStub);
		initSnackBar(rootView, R.id._fragment_snackbar_viewStub);
		ruleList = (ListView) rootView.findViewById(R.id._integral_description_list);
		ruleList.setOnScrollListener(ruleAdapterListener);
	}

	private void loadRules(){
		// Skips both the request and the progress view when offline, leaving the rule list as it
		// is.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			try {
				IntegralRuleEngine listener = new IntegralRuleEngine(handler,1);
				listener.setSessionListener(errorListener);
				listener.setFailureListener(responseListener);
				StringRequest request = RequestManager.getInstance().getIntegralRules(listener,listener);
				requestQueue.add(request);
				// Reached only after the request is queued; an exception above prints its trace
				// and leaves progress hidden.
				showProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Queues the request from createRetryRequest; failures are only printed.
	 */
	final void cancelRequest(){
		try {
			requestQueue.add(RequestManager.getInstance().createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every host activity must implement UpdateCallback, or this cast throws
		// ClassCastException.
		host = (UpdateCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.integral_description_fragment_rl, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (requestQueue!=null) {
			requestQueue.cancelAll(this);
			requestQueue.stop();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.integral_description_fragment_rl, null);
		}
		initViews();
		handler = new IntegralRuleHandler(this);
		// Any queue from an earlier view is stopped and replaced, so each created view gets a
		// fresh queue.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		requestQueue = Volley.newRequestQueue(getActivity());
		loadRules();
	}
}
