/*
 * Opens a user's profile screen when a view is clicked: an id equal to the one from
 * PreferenceStore.getUserId leads to NewPersonalCenterActivity, any other id to
 * AwesomePersonalCenterActivity with the id as the aweUserID extra.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorredex.bag.activity.AwesomePersonalCenterActivity;
import com.dorredex.bag.activity.NewPersonalCenterActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.PreferenceStore;

import java.lang.ref.WeakReference;

class UserProfileClickListener implements View.OnClickListener {

	private Integer userId;
	private WeakReference<Context> contextRef;
	private WeakReference<PreferenceStore> prefsRef;
	
	public UserProfileClickListener(int userId, Context context) {
		this.userId = userId;
		contextRef = new WeakReference<Context>(context);
		prefsRef = new WeakReference<PreferenceStore>(BagApplication.getSPNormal());
	}

	@Override
	public void onClick(View v) {

		try {
			// A null or zero id opens nothing. If either weak reference has been cleared, the
			// click ends in a caught, printed exception.
			if (userId != null && userId != 0) {
				Intent intent = new Intent();
				Context context = this.contextRef.get();

				if (userId == prefsRef.get().getUserId()) {
					intent.setClass(context, NewPersonalCenterActivity.class);
				} else {
					intent.setClass(context, AwesomePersonalCenterActivity.class);
					intent.putExtra("aweUserID", userId);
				}

				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
