/*
 * Failure callback for the people fragment's requests: it shows the server-unavailable string as a
 * toast and hides the fragment's progress indicator.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.util.ToastUtils;

class PeopleMainServerErrorCallback2 implements FailureCallback {

	final PeopleMainFragment fragment;

	PeopleMainServerErrorCallback2(final PeopleMainFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
		ToastUtils.showToast(fragment.getActivity(),
				fragment.getString(R.string._server_out_of_working));
		fragment.hideProgress();
	}

}
