/*
 * Saves the inverse of the check box state as the remind preference: checking saves false and
 * unchecking saves true. Does nothing once the weakly held activity is gone.
 */
package com.dorredex.bag.activity;

import android.widget.CompoundButton;

import java.lang.ref.WeakReference;

class GameIntroCheckedListener implements CompoundButton.OnCheckedChangeListener {
	WeakReference<GameIntroActivity> activityRef;

	public GameIntroCheckedListener(GameIntroActivity activity) {
		activityRef = new WeakReference<GameIntroActivity>(activity);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		GameIntroActivity activity = activityRef.get();
		if (null != activity) {
			activity.saveRemindToPreferences(!isChecked);
		}
	}
}
