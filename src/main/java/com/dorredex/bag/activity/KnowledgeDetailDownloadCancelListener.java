package com.dorredex.bag.activity;

import android.view.View;

class KnowledgeDetailDownloadCancelListener implements View.OnClickListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailDownloadCancelListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// This only dismisses and leaves all state unchanged.
		activity.mDialog.dismiss();
	}

}
