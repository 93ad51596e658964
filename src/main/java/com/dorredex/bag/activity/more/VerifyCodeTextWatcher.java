package com.dorredex.bag.activity.more;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the verify-code field of the find-password flow: the verify button is enabled only
 * while a code is typed.
 */
class VerifyCodeTextWatcher implements TextWatcher {
    final NewLoginActivity activity;

    VerifyCodeTextWatcher(NewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.verifyPhoneButton.setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
