package com.dorredex.bag.util;

import android.widget.TextView;

import com.jallevan.bag.R;

/**
 * 对话框按钮的两种样式：主按钮用主题色，次按钮用灰色
 */
public class ButtonStyler {

	public void applyPrimary(TextView button) {
		button.setBackgroundResource(R.color.main_title);
		button.setTextColor(button.getResources().getColor(R.color.white));
	}

	public void applySecondary(TextView button) {
		button.setBackgroundResource(R.color.gray);
		button.setTextColor(button.getResources().getColor(R.color.black));
	}
}
