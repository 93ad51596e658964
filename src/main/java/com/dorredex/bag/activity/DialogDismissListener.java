/*
 * Closes the adapter's shared confirmation dialog when its negative button is clicked.
 */
package com.dorredex.bag.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	private final KnowledgePointAdapter adapter;
	DialogDismissListener(KnowledgePointAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.dialog.dismiss();
	}
}
