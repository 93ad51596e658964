package com.dorredex.bag.activity;

import android.content.DialogInterface;

class KnowledgeDetailActivity$16 implements android.content.DialogInterface.OnClickListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$16(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Either button of this dialog closes the whole detail screen.
		this$0.finish();
	}

}
