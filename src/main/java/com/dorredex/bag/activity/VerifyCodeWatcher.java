package com.dorredex.bag.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the verify button of the change-phone screen only while a code is typed.
 */
class VerifyCodeWatcher implements TextWatcher {
	final VerifyFragment fragment;
	private final Button verifyButton;

	VerifyCodeWatcher(VerifyFragment fragment, Button verifyButton) {
		this.fragment = fragment;
		this.verifyButton = verifyButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		verifyButton.setEnabled(s.toString().trim().length() > 0);
	}
}
