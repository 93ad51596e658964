/*
 * Mirrors a checkbox into activity.loggingIn, which LoginHandler saves as the remember-password
 * preference after a successful login.
 */
package com.dorredex.bag.activity.more;

import android.widget.CompoundButton;

class FlagCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewLoginActivity activity;

    FlagCheckListener(NewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.loggingIn = isChecked;
    }
}
