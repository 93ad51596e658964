/*
 * Formats the phone field as groups of 3, 4 and 4 digits, and enables the login button and clear
 * icon while there is text. Once the text reaches 11 or 13 characters, it strips the spaces and
 * starts a PortraitLoader if the digits match activity.phonePattern. onTextChanged reshapes the
 * text, and afterTextChanged reacts to the result.
 */
package com.dorredex.bag.activity.more;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class PhoneNumberWatcher implements TextWatcher {
    final NewLoginActivity activity;

    PhoneNumberWatcher(NewLoginActivity activity) {

        this.activity = activity;
    }

    // Strips the spaces from a formatted number and loads the portrait for a valid 11-digit number.
    private void checkPhoneNumber(String text) {
        String digits = "";
        int lastSpace = -1;
        if(text != null) {
            int length;
            // A 13-character value is treated as the spaced form; for example, "138 1234 5678" has
            // spaces at 3 and 8, so the loop collects "138" and "1234".
            if(text.length() == 13) {
                length = text.length();

                int index;
                for(index = 0; index < text.length(); ++index) {
                    if(text.charAt(index) == ' ') {
                        digits = digits + text.substring(lastSpace + 1, index);
                        lastSpace = index;
                    }
                }

                // The tail after the last space is appended, which gives "13812345678" in the
                // example.
                digits = digits + text.substring(lastSpace + 1, length);
            } else if(text.length() == 11) {
                // An 11-character value is used as it is.
                digits = text;
            }

            if(!"".equals(digits) && digits.length() == 11) {
                // The matcher is kept on the activity; each match starts a new loader thread, so
                // entering the same number again fetches the portrait again.
                this.activity.phoneMatcher = this.activity.phonePattern.matcher(digits);
                if(text != null && this.activity.phoneMatcher.matches()) {
                    (new PortraitLoader(this.activity, digits)).start();
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d("login", "afterTextChanged: " + s.toString());
        if(s.length() > 0) {
            this.activity.loginButton.setEnabled(true);
            // The account clear icon also depends on accountEdit having focus.
            if(this.activity.accountEdit.hasFocus()) {
                this.activity.accountClearImage.setVisibility(View.VISIBLE);
            } else {
                this.activity.accountClearImage.setVisibility(View.GONE);
            }
        } else {
            this.activity.loginButton.setEnabled(false);
        }

        // Only these two lengths can hold a complete number, bare or spaced.
        if(s.length() == 11 || s.length() == 13) {
            this.checkPhoneNumber(s.toString());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.d("login", "beforeTextChanged: " + s + ", " + start + ", " + after + ", " + count);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("login", "onTextChanged: " + s + ", " + start + ", " + before + ", " + count);
        Editable editable = this.activity.accountEdit.getEditableText();
        // Keeps the number grouped as 3-4-4 digits separated by spaces.
        if(before != 1 || start != 3 && start != 8) {
            // inputFormatLevel picks the edit: 1 removes the space found by findSpaceIndex, 2 and
            // 3 insert a space at 3 or 8, and 4 drops the last character. Each edit changes the
            // Editable again, which fires the field's watchers once more.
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
