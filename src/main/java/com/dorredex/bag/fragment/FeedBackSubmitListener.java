/*
 * Validates the feedback text and submits it when the submit button is clicked.
 */
package com.dorredex.bag.fragment;

import android.view.View;

import com.dorredex.bag.util.ToastUtils;
import com.rey.material.widget.FloatingActionButton;

class FeedBackSubmitListener implements View.OnClickListener {
	final FeedBackFragment feedBackFragment;

	FeedBackSubmitListener(FeedBackFragment fragment) {
		this.feedBackFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof FloatingActionButton) {
			FloatingActionButton fab = (FloatingActionButton) v;
			// Flips the line-morphing state between 0 and 1: 0 becomes (0+1)%2 = 1, and 1 becomes
			// 0.
			fab.setLineMorphingState((fab.getLineMorphingState()+1)%2, true);
		}
		String feedbackTxt = feedBackFragment.feedbackEdit.getText().toString().trim();
		// Interned strings compare by identity here, so this holds when the trimmed text is empty;
		// it then toasts and returns before loading starts.
		if (feedbackTxt == null || feedbackTxt.intern() == "".intern()) {
			ToastUtils.showToast(
					feedBackFragment.getActivity(), "请输入您的反馈意见");
			return;
		}
		// 提交意见和反馈
		feedBackFragment.showLoading();
		feedBackFragment.submitFeedback(feedbackTxt);
	}
}
