package com.dorredex.bag.activity;

import android.os.Message;
import android.view.View;

class KnowledgeDetailActivity$3 implements android.view.View.OnClickListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$3(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onClick(View v) {
		this$0.mDialog.dismiss();
		Message msg = this$0.handler.obtainMessage();
		// The dialog closes first. Message 6 lets the handler carry out this choice.
		msg.what = 6;
		this$0.handler.sendMessage(msg);
	}

}
