package com.dorredex.bag.activity;

import android.app.Activity;

import com.dorredex.bag.application.BagApplication;

/**
 * Joins an activity to the application's list of open activities, so BagApplication.exit()
 * finishes it with the others.
 */
public class ActivityHelper {
	private final Activity activity;

	public ActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		BagApplication.getInstance().addActivity(activity);
	}
}
