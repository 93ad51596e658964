/*
 * Failure callback for recharge history requests: it shows the server-unavailable string as a
 * short toast on the application context and dismisses the global loading dialog.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class RechargeHistoryServerErrorCallback implements FailureCallback {

	final RechargeHistoryActivity activity;

	RechargeHistoryServerErrorCallback(final RechargeHistoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity.getApplicationContext(), R.string._server_out_of_working, Toast.LENGTH_SHORT)
				.show();
		BagApplication.getInstance()
				.dismissLoadingDialog();
	}

}
