package com.dorredex.bag.activity;

import android.view.View;

class KnowledgeDetailDownloadConfirmListener implements View.OnClickListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailDownloadConfirmListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.mDialog.dismiss();
		// This closes the prompt first, then starts the download.
		activity.download();//进行下载
	}

}
