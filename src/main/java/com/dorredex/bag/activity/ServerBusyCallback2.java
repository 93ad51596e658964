/*
 * Handles a server failure on the upload screen by showing the server-unavailable toast and
 * dismissing the application-wide loading dialog.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class ServerBusyCallback2 implements FailureCallback {
	private final UploadActivity activity;

	ServerBusyCallback2(UploadActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFailure() {
		Toast.makeText(activity.getApplicationContext(),
				R.string._server_out_of_working, Toast.LENGTH_SHORT).show();
		BagApplication.getInstance().dismissLoadingDialog();
	}
}
