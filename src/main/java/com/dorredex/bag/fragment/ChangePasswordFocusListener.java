/*
 * Reacts to clicks, not focus: a tap re-enables the password field's cursor and focus, then hides
 * and clears the fragment's info text.
 */
package com.dorredex.bag.fragment;

import android.view.View;
import android.widget.EditText;

class ChangePasswordFocusListener implements View.OnClickListener {
	final ChangePasswordFragment changePasswordFragment;
	private EditText passwordInput;

	public ChangePasswordFocusListener(ChangePasswordFragment changePasswordFragment,
			EditText passwordInput) {
		this.changePasswordFragment = changePasswordFragment;
		this.passwordInput = passwordInput;
	}

	@Override
	public void onClick(View v) {
		if (passwordInput != null) {
			passwordInput.setCursorVisible(true);
			passwordInput.setFocusable(true);
		}
		if (changePasswordFragment.infoText != null) {
			// INVISIBLE keeps the text's layout space, so the form does not shift.
			changePasswordFragment.infoText.setVisibility(View.INVISIBLE);
			changePasswordFragment.infoText.setText("");
		}
	}
}
