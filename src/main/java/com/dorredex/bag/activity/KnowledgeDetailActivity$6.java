package com.dorredex.bag.activity;

import android.view.View;

class KnowledgeDetailActivity$6 implements android.view.View.OnClickListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$6(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onClick(View v) {
		// This only dismisses and leaves all state unchanged.
		this$0.mDialog.dismiss();
	}

}
