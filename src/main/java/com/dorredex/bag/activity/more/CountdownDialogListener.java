/*
 * Handles the dialog choice that starts a new verification-code request and its 90-second
 * countdown.
 */
package com.dorredex.bag.activity.more;

import android.view.View;
import android.content.DialogInterface;

class CountdownDialogListener implements DialogInterface.OnClickListener {
    final NewLoginActivity activity;

    CountdownDialogListener(NewLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only item 0 acts; any other choice closes the dialog without starting anything.
        switch(which) {
            case 0:
                this.activity.startCodeRequest();
                // The counter is set before the first tick is posted one second later, so
                // CountdownRunnable first shows 89.
                this.activity.countdownSeconds = 90;
                this.activity.handler.postDelayed(this.activity.countdownRunnable, 1000L);
                this.activity.verifyCodeTimeLayout.setVisibility(View.VISIBLE);
                this.activity.verifyCodeFailedText.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }
}
