/*
 * Failure callback that shows a short toast with the server-out-of-working string, using the
 * activity's application context.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;

class ServerBusyNotifier implements FailureCallback {
	private final MaterialMain activity;

	ServerBusyNotifier(MaterialMain activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity.getApplicationContext(),
				R.string._server_out_of_working, Toast.LENGTH_SHORT).show();
	}
}
