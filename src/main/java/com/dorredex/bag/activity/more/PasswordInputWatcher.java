/*
 * Watches password input, warning when it grows too long and toggling the clear icon for
 * passwordEdit.
 */
package com.dorredex.bag.activity.more;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PasswordInputWatcher implements TextWatcher {
    final NewLoginActivity activity;

    PasswordInputWatcher(NewLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The warning repeats on every edit while the text is over 12 characters; the text itself
        // is not cut.
        if(s.length() > 12) {
            Toast.makeText(this.activity.getApplicationContext(), "您输入的密码超过了12位", Toast.LENGTH_SHORT).show();
        }

        // The clear icon shows only while passwordEdit has focus and this text is non-empty;
        // losing focus or emptying the text hides it.
        if(s.length() > 0 && this.activity.passwordEdit.hasFocus()) {
            this.activity.passwordClearImage.setVisibility(View.VISIBLE);
        } else {
            this.activity.passwordClearImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
