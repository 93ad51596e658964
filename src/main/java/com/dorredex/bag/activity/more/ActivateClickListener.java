/*
 * Handles the activate button on the last guide page: it clears the first-login flag so later
 * launches skip the guide, opens WebActivateActivity with the company_user_activate action, and
 * then finishes the splash screen.
 */
package com.dorredex.bag.activity.more;

import android.content.Intent;
import android.view.View;

import com.dorredex.bag.activity.WebActivateActivity;

/**
 * 激活开始使用的点击事件
 */	
class ActivateClickListener implements View.OnClickListener {
	final NewSplashActivity activity;
	
	ActivateClickListener(NewSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.normalPrefs.setFirstLogin(false);
		Intent intent = new Intent();
		intent.setAction("company_user_activate");
		intent.setClass(activity.getApplicationContext(), WebActivateActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
