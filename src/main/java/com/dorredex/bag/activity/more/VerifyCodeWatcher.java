/*
 * Enables getCodeButton while the watched text is non-empty, and keeps phoneEdit grouped as 3-4-4
 * digits separated by spaces, using the same rules as PhoneNumberWatcher.
 */
package com.dorredex.bag.activity.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class VerifyCodeWatcher implements TextWatcher {
    final NewLoginActivity activity;

    VerifyCodeWatcher(NewLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("getCode", "afterTextChanged: " + s.toString());
        // An empty field disables the button, so it cannot be pressed while there is no text.
        if(s.length() > 0) {
            this.activity.getCodeButton.setEnabled(true);
        } else {
            this.activity.getCodeButton.setEnabled(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("getCode", "beforeTextChanged: " + s + ", " + start + ", " + after + ", " + count);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("login", "onTextChanged: " + s + ", " + start + ", " + before + ", " + count);
        // The text is always read and edited through phoneEdit, whichever field fired the change.
        Editable editable = this.activity.phoneEdit.getEditableText();
        // Keeps the number grouped as 3-4-4 digits separated by spaces.
        if(before != 1 || start != 3 && start != 8) {
            // inputFormatLevel decides the edit: 1 removes the space at findSpaceIndex, 2 and 3
            // insert a space at 3 or 8, and 4 drops the last character.
            switch(this.activity.inputFormatLevel(editable.toString())) {
                case 1:
                    int index = this.activity.findSpaceIndex(editable.toString());
                    editable.delete(index, index + 1);
                    break;
                case 2:
                    editable.insert(3, String.valueOf(' '));
                    break;
                case 3:
                    editable.insert(8, String.valueOf(' '));
                    break;
                case 4:
                    editable.delete(editable.length() - 1, editable.length());
            }
        }

    }
}
