/*
 * Click handler that only closes the detail activity's custom dialog, leaving playback and other
 * state untouched.
 */
package com.dorredex.bag.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    private final KpDetailActivity activity;

    DismissDialogClickListener(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.customDialog.dismiss();
    }
}
