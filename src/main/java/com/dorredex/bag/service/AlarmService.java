/*
 * Service that turns each start command into a study-plan reminder. It reads a title from the
 * intent extras and posts a notification with sound that opens PersonalListActivity when tapped.
 */
package com.dorredex.bag.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.PersonalListActivity;
import com.dorredex.bag.util.PreferenceStore;

public class AlarmService extends Service {
	private PreferenceStore sharedPrefs;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		sharedPrefs = new PreferenceStore(this, "sp_bag");
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;
		// With a null intent, no notification is posted.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			bundle.getString("startTime");
			String title = bundle.getString("title");
			bundle.getInt("kpid");
			long when = System.currentTimeMillis();
			notification = new Notification(R.drawable.icon_logo_notification_small_icon, title, when);
			notification.defaults = Notification.DEFAULT_SOUND;
			// Auto-cancel removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Context context = getApplicationContext();
			Intent notificationIntent = new Intent(this, PersonalListActivity.class);
			notificationIntent.putExtras(bundle);
			notificationIntent.setAction("study_canlendar_action");
			// NEW_TASK is required to start an activity from a service context. CLEAR_TOP reuses
			// an existing list screen by closing the activities above it.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Because the request code is 0 and FLAG_UPDATE_CURRENT is set, later reminders
			// replace the extras of the same pending intent.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, "学习计划提醒", title, pendingIntent);
			// The fixed id 1 makes each new reminder replace the one already shown.
			mNotificationManager.notify(1, notification);
		}
	}
}
