package com.dorredex.bag.activity;

import android.content.DialogInterface;

class KnowledgeDetailFinishClickListener implements DialogInterface.OnClickListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailFinishClickListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Either button of this dialog closes the whole detail screen.
		activity.finish();
	}

}
