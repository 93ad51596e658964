package com.dorredex.bag.activity;

import android.view.View;

class KnowledgeDetailActivity$5 implements android.view.View.OnClickListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$5(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onClick(View v) {
		this$0.mDialog.dismiss();
		// This closes the prompt first, then starts the download.
		this$0.download();//进行下载
	}

}
