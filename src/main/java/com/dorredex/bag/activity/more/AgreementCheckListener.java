/*
 * Mirrors a checkbox into activity.verifying, which LoginHandler saves as the auto-login
 * preference after a successful login.
 */
package com.dorredex.bag.activity.more;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewLoginActivity activity;

    AgreementCheckListener(NewLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.verifying = isChecked;
    }
}
