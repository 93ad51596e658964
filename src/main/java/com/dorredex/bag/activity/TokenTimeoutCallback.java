/*
 * On session expiry during ShareFragment's list requests, clears the loading flag, stops the
 * refresh spinner, shows the token-timeout toast and hides progress. Any exception, such as a
 * detached fragment with no activity, is only logged.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.util.ToastUtils;

class TokenTimeoutCallback implements SessionExpiredCallback{
	
	final ShareFragment fragment;
	TokenTimeoutCallback(ShareFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSessionExpired() {
		try{
			fragment.loading = false;
			fragment.stopRefreshing();
			ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.token_out_time ));
			fragment.hideProgress();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
