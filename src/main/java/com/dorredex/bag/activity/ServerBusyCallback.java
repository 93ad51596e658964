/*
 * Handles a server-busy failure for ShareFragment. It clears the loading flag so more pages can be
 * requested, stops the refresh spinner, shows the out-of-service toast and hides progress, and any
 * exception is only logged.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.util.ToastUtils;

class ServerBusyCallback implements FailureCallback{
	
	final ShareFragment fragment;
	ServerBusyCallback(ShareFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
		try{
			fragment.loading = false;
			fragment.stopRefreshing();
			ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string._server_out_of_working ));
			fragment.hideProgress();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
