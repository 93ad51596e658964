/*
 * Click listener that ignores the click, so the confirm dialog's positive button leaves the dialog
 * open.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final KnowledgePointAdapter adapter;

    NoOpClickListener(KnowledgePointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
