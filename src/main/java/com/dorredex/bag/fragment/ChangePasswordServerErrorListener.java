/*
 * When a request fails, toasts the server-out-of-working string over the fragment's activity and
 * dismisses the application-wide loading dialog, so the password screen is not left loading.
 */
package com.dorredex.bag.fragment;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class ChangePasswordServerErrorListener implements FailureCallback {
	final ChangePasswordFragment changePasswordFragment;
	ChangePasswordServerErrorListener(final ChangePasswordFragment changePasswordFragment) {
		this.changePasswordFragment = changePasswordFragment;
	}
	@Override
	public void onFailure() {
		Toast.makeText(changePasswordFragment.getActivity(),
				R.string._server_out_of_working, Toast.LENGTH_SHORT).show();
		BagApplication.getInstance().dismissLoadingDialog();
	}
}
