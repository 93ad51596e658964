package com.dorredex.bag.activity;

import android.app.Activity;

import com.dorredex.bag.application.BagApplication;

/**
 * Ends an activity's stay in the application's list of open activities when it is destroyed.
 */
public class SessionHelper {
	private final Activity activity;

	public SessionHelper(Activity activity) {
		this.activity = activity;
	}

	public void exit() {
		BagApplication.getInstance().getActivities().remove(activity);
	}
}
