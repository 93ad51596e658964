/*
 * Refreshes the font-size selection each time the dialog it is attached to is shown, so the dialog
 * reflects the size saved earlier.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;

/**
 * This is the show listener.
 *
 */
class WebKpDetailShowListener implements DialogInterface.OnShowListener {
    final WebKpDetailActivity activity;

    WebKpDetailShowListener(WebKpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.updateFontSizeSelection();
    }

}
