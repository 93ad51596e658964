/*
 * Reports a server failure on the knowledge map with a toast. It also dismisses the
 * application-wide loading dialog.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class KnowledgeMapErrorCallback implements FailureCallback {

	final KnowledgeMapActivity activity;

	KnowledgeMapErrorCallback(KnowledgeMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure()
	{
		Toast.makeText(activity.getApplicationContext(),
				R.string._server_out_of_working, Toast.LENGTH_SHORT).show();
		BagApplication.getInstance().dismissLoadingDialog();
	}
}
