/*
 * Closes the adapter's shared confirmation dialog when its negative button is pressed, and does
 * nothing else.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;

class DialogCancelListener implements View.OnClickListener{
    final KnowledgePointAdapter2 adapter;

    DialogCancelListener(KnowledgePointAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.dialog.dismiss();
    }
}
