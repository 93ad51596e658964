/*
 * Session-expired callback for the people fragment: it shows the token-timeout string as a toast
 * and hides the progress indicator, so the screen does not keep showing progress.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.util.ToastUtils;

class PeopleMainTokenTimeoutCallback2 implements SessionExpiredCallback {

	final PeopleMainFragment fragment;

	PeopleMainTokenTimeoutCallback2(final PeopleMainFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSessionExpired() {
		ToastUtils.showToast(fragment.getActivity(),
				fragment.getString(R.string.token_out_time));
		fragment.hideProgress();
	}

}
