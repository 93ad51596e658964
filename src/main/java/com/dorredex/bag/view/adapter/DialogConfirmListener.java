/*
 * Confirm-button handler for the shared dialog. It starts the download for the position captured
 * when the dialog was shown, then closes the dialog.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener{
    final KnowledgePointAdapter2 adapter;
    /**
     * This is fixed at construction. showConfirmDialog makes a new listener each time it opens the
     * dialog, so the dialog always confirms the latest request.
     */
    final int position;

    DialogConfirmListener(KnowledgePointAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.downloadPoint(position);
        adapter.dialog.dismiss();
    }
}
