/*
 * Reacts to edits in the field it is attached to by enabling the login button only while that text
 * is non-empty, and by toggling the password clear icon.
 */
package com.dorredex.bag.activity.more;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

class AccountInputWatcher implements TextWatcher {
    final NewLoginActivity activity;

    AccountInputWatcher(NewLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.length() > 0) {
            // The clear icon follows the password field's focus, not this text, so it shows only
            // while the password box is focused and this text is non-empty.
            if(this.activity.loginPasswordEdit.hasFocus()) {
                this.activity.loginPasswordClearImage.setVisibility(View.VISIBLE);
            } else {
                this.activity.loginPasswordClearImage.setVisibility(View.GONE);
            }

            this.activity.loginButton.setEnabled(true);
        } else {
            this.activity.loginButton.setEnabled(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
