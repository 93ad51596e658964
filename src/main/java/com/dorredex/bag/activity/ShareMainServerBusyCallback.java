/*
 * On a server-busy failure in the main screen's requests, hides the loading indicator and shows
 * the out-of-service toast on ShareMainActivity.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;

class ShareMainServerBusyCallback implements FailureCallback{
	
	final ShareMainActivity activity;
	ShareMainServerBusyCallback(ShareMainActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.hideLoading();
		activity.showToast(R.string._server_out_of_working);
	}

}
