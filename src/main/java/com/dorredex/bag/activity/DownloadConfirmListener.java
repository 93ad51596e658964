/*
 * Confirm-button handler: starts the download for the row position captured when the dialog was
 * built, via the adapter's startDownload.
 */
package com.dorredex.bag.activity;

import android.view.View;

class DownloadConfirmListener implements View.OnClickListener {
	private final KnowledgePointAdapter adapter;
	private final int position;

	DownloadConfirmListener(KnowledgePointAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.startDownload(position);
	}
}
