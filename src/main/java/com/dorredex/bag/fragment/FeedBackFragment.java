/*
 * Collects free-text feedback and sends it to the server. The submit button's listener object
 * holds this fragment and calls submitFeedback; the outcome is routed through an IntValueCallback
 * bound to the handler, with separate listeners for server failure and expired session. The
 * request queue is created once per fragment instance and stopped in onDestroy together with the
 * handler's pending messages.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseNoticeViewFragment;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.IntValueCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.util.NetworkUtil;
import com.rey.material.widget.Button;

public class FeedBackFragment extends BaseNoticeViewFragment {

	private View rootView;
	EditText feedbackEdit;
	private Button submitButton;

	private RequestQueue requestQueue;
	private FeedBackHandler handler;

	ResultCallback listener;
	
	private FailureCallback responseListener = new FeedBackServerErrorListener(this);
	private SessionExpiredCallback errorListener = new FeedBackRetryListener(this);

	
	
	/**
	 * Does nothing when no network is available, and shows no message then. The same
	 * IntValueCallback is passed as both success and error listener. Exceptions are printed and
	 * swallowed.
	 */
	final void submitFeedback(String content){
		try {
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				IntValueCallback listener = new IntValueCallback(handler,1);
				listener.setFailureListener(responseListener);
				listener.setSessionListener(errorListener);
				StringRequest request = RequestManager.getInstance().submitFeedback(listener,listener,content);
				requestQueue.add(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		initProgressView(rootView, R.id._fragment_progress_viewStub);
		feedbackEdit = (EditText) rootView.findViewById(R.id.setting_feedback_et);
		submitButton = (Button) rootView.findViewById(R.id.setting_feedback_btn);
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
	}
	
	/**
	 * Queues the request built by createRetryRequest; failures are only printed.
	 */
	final void cancelRequest(){
		try {
			requestQueue.add(RequestManager.getInstance().createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.personal_center_setting_feedback, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (requestQueue!=null) {
			requestQueue.cancelAll(this);
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_center_setting_feedback, null);
		}
		// Views are wired before the handler and queue exist; this holds because submission only
		// happens on a later tap.
		initViews();
		handler = new FeedBackHandler(this);
		// Created only when missing, so a recreated view reuses the queue kept by this instance.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
		}
	}
}
