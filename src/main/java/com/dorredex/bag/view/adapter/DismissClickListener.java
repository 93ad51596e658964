/*
 * Closes the adapter's confirm dialog when the negative button is tapped; showDialog creates the
 * dialog before attaching this listener.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final KnowledgePointAdapter adapter;

    DismissClickListener(KnowledgePointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.confirmDialog.dismiss();
    }
}
