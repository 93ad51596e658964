/*
 * Cancels a download when the dialog it is attached to closes, by setting the handler's cancelled
 * flag, which DownloadRunnable polls between chunks.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;

/**
 * The download dismiss listener
 */
class DownloadDismissListener implements DialogInterface.OnDismissListener {
	final KnowledgeDetailActivity.MyHandler handler;

	DownloadDismissListener(KnowledgeDetailActivity.MyHandler myHandler) {
		handler = myHandler;

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		handler.cancelled = true;
	}

}
