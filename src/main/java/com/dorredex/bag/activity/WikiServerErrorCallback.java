/*
 * On a server failure during the wiki upload, shows the server-error toast through the application
 * context and closes the shared loading dialog.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class WikiServerErrorCallback implements FailureCallback{
	
	final WikiUploadActivity activity;
	
	WikiServerErrorCallback(WikiUploadActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure() {
       	Toast.makeText(activity.getApplicationContext(), R.string._server_out_of_working,
			      Toast.LENGTH_SHORT).show();
       	BagApplication.getInstance().dismissLoadingDialog();
	}
}
