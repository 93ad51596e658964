/*
 * Reports a failed game request: shows the server-out-of-working toast through the application
 * context, then dismisses the loading dialog held by BagApplication.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class GameServerBusyCallback implements FailureCallback {
	final GameActivity activity;

	GameServerBusyCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity.getApplicationContext(), R.string._server_out_of_working,
				Toast.LENGTH_SHORT).show();
		BagApplication.getInstance().dismissLoadingDialog();
	}
}
