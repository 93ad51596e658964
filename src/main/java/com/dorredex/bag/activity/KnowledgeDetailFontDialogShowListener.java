/*
 * Calls the activity's changeFontColor each time the font dialog is shown, so the dialog is
 * recolored on every showing and not only the first.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;

/**
 * 对话框显示时刷新字体颜色
 */
class KnowledgeDetailFontDialogShowListener implements DialogInterface.OnShowListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailFontDialogShowListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onShow(DialogInterface dialog) {
		activity.changeFontColor();
	}

}
