package com.dorredex.bag.activity;

import android.view.View;

class KnowledgeDetailActivity$4 implements android.view.View.OnClickListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$4(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onClick(View v) {
		// This closes the dialog and takes no other action.
		this$0.mDialog.dismiss();
	}

}
