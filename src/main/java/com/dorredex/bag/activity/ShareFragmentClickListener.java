package com.dorredex.bag.activity;

import android.view.View;

/**
 * 排序按钮：弹出排序方式对话框
 */
class ShareFragmentClickListener implements View.OnClickListener {

	final ShareFragment fragment;

	ShareFragmentClickListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showOrderDialog();
	}
}
