package com.dorredex.bag.activity.more;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Watches the repeat field of the new password, as PasswordInputWatcher does the first field: a
 * toast past 12 characters, and the clear icon while the field has text and focus.
 */
class RepeatPasswordTextWatcher implements TextWatcher {
    final NewLoginActivity activity;

    RepeatPasswordTextWatcher(NewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s.length() > 12) {
            Toast.makeText(this.activity.getApplicationContext(), "您输入的密码超过了12位", Toast.LENGTH_SHORT).show();
        }

        if(s.length() > 0 && this.activity.repeatPasswordEdit.hasFocus()) {
            this.activity.repeatPasswordClearImage.setVisibility(View.VISIBLE);
        } else {
            this.activity.repeatPasswordClearImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
