package com.dorredex.bag.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the send button of the comment screen as ready (activated) while the input holds more
 * than white space.
 */
class CommentTextWatcher implements TextWatcher {

	final KnowledgeCommentActivity activity;

	CommentTextWatcher(KnowledgeCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.sendButton.setActivated(s.toString().trim().length() > 0);
	}
}
