package com.dorredex.bag.activity;

import android.os.Message;
import android.view.View;

class KnowledgeDetailPlayConfirmListener implements View.OnClickListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailPlayConfirmListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.mDialog.dismiss();
		Message msg = activity.handler.obtainMessage();
		// The dialog closes first. Message 6 lets the handler carry out this choice.
		msg.what = 6;
		activity.handler.sendMessage(msg);
	}

}
