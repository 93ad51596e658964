/*
 * Dialog button listener that closes the StarCommentActivity by calling finish, whichever button
 * was pressed.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final StarCommentActivity activity;


    FinishClickListener(StarCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.finish();
    }
}
