/*
 * When a request fails, shows the server-out-of-working toast only if the fragment is still
 * attached to an activity, and dismisses BagApplication's loading dialog in either case.
 */
package com.dorredex.bag.fragment;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class SettingsServerErrorListener implements FailureCallback {
	final SettingsMainFragment settingsFragment;
	SettingsServerErrorListener(final SettingsMainFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void onFailure() {
		if (settingsFragment.getActivity() != null) {
			Toast.makeText(settingsFragment.getActivity(),
					R.string._server_out_of_working, Toast.LENGTH_SHORT).show();
		}
		BagApplication.getInstance().dismissLoadingDialog();
	}

}
