package com.dorredex.bag.activity;

import android.content.DialogInterface;

/**
 * 对话框显示时刷新字体颜色
 */
class KnowledgeDetailActivity$21 implements DialogInterface.OnShowListener {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$21(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onShow(DialogInterface dialog) {
		// The font options are recolored every time the dialog is shown, not only the first time.
		this$0.changeFontColor();
	}

}
