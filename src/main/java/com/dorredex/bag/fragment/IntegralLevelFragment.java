/*
 * Loads the points level list from the server as soon as the view is ready and shows it in a
 * ListView. onViewCreated wires views, creates the handler, ensures a request queue and then calls
 * loadLevels, in that order because the request's callback is bound to the handler and sent on
 * that queue. Results reach the handler through an IntegralLevelCallback, while session expiry and
 * server failure go to separate listener objects that hold this fragment. The host activity is
 * kept as an UpdateCallback.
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
import com.dorredex.bag.engine.IntegralLevelCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.callback.UpdateCallback;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.dialog.ScrollDirectionListener;

/**
 * 积分等级
 */
public class IntegralLevelFragment extends BaseNoticeViewFragment {

	private View rootView;
	ListView levelList;

	private IntegralLevelHandler handler;
	private RequestQueue requestQueue;
	UpdateCallback host;
	
	private ScrollDirectionListener levelAdapterListener = new IntegralLevelScrollListener(this);
	private FailureCallback responseListener = new IntegralLevelServerErrorListener(this);
	private SessionExpiredCallback errorListener = new IntegralLevelRetryListener(this);
	
	private void initViews() {
		initProgressView(rootView, R.id._fragment_progress_viewStub);
		initSnackBar(rootView, R.id._fragment_snackbar_viewStub);
		levelList = (ListView) rootView.findViewById(R.id._integral_level_list);
		levelList.setOnScrollListener(levelAdapterListener);
	}

	/**
	 * 获取积分等级
	 */
	private void loadLevels(){
		// With no network nothing is requested and no progress is shown.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			try {
				IntegralLevelCallback listener = new IntegralLevelCallback(handler,1);
				listener.setSessionListener(errorListener);
				listener.setFailureListener(responseListener);
				StringRequest request = RequestManager.getInstance().getIntegralLevels(listener,listener);
				requestQueue.add(request);
				// Progress is shown only after the request is queued; if anything above throws,
				// the exception is printed and the progress view never appears.
				showProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the attaching activity does not implement
		// UpdateCallback, so every host must.
		host = (UpdateCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.integral_level_fragment_rl, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Requests tagged with this fragment are cancelled and the queue stopped before handler
		// messages are cleared.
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
			rootView = LayoutInflater.from(getActivity()).inflate(	R.layout.integral_level_fragment_rl, null);
		}
		initViews();
		handler = new IntegralLevelHandler(this);
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
		}
		loadLevels();
	}
}
