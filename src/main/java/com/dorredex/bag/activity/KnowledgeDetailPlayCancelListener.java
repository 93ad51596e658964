package com.dorredex.bag.activity;

import android.view.View;

class KnowledgeDetailPlayCancelListener implements View.OnClickListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailPlayCancelListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// This closes the dialog and takes no other action.
		activity.mDialog.dismiss();
	}

}
