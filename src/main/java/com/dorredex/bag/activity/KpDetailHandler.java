/*
 * Applies the results of background requests to the knowledge-point detail activity. what 4
 * carries the favourite request's result in its data bundle. what 5 completes adding a plan by
 * scheduling an alarm and saving the plan. The result code is stored in the activity's dataVersion
 * field. Case 5 reads that field, not the message, so it acts on whatever value was last stored
 * there.
 */
package com.dorredex.bag.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class KpDetailHandler extends Handler{

	private WeakReference<WebKpDetailActivity> activityRef;
	
	public KpDetailHandler(WebKpDetailActivity activity){
		super();
		activityRef = new WeakReference<WebKpDetailActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message message){
		super.handleMessage(message);
		WebKpDetailActivity activity = activityRef.get();
		if(null == activity){
			return;
		}
		// The progress indicator is hidden for every message, before its code is checked.
		activity.hideProgress();
		switch (message.what) {
		case 4:
			Bundle bundle = message.getData();
			if(null == bundle)
				return;
			activity.dataVersion  = bundle.getInt("result");
			// -1 means failure and 1 means success; any other value shows nothing and leaves the
			// favourite state alone.
			if(activity.dataVersion == -1){
				ToastUtils.showLongToast(activity, "收藏失败");
			}else if(activity.dataVersion == 1 ){
				ToastUtils.showLongToast(activity, "收藏成功");
				activity.favoriteState = 1;
				activity.markFavoriteIcon();
			}
			break;
		case 5:
			try{
				if(activity.dataVersion == -1){
					ToastUtils.showLongToast(activity, "添加失败");
				}else if(activity.dataVersion == 1){
					ToastUtils.showLongToast(activity, "添加成功");
					// setReminderDelay is called before reminderDelay is read for the alarm time
					// below.
					activity.setReminderDelay(activity.planTime, activity.calendar.getTimeInMillis());
					Bundle bundle2 = new Bundle();
					bundle2.putString("startTime", activity.planTime);
					bundle2.putString("title", activity.kpTitle);
					bundle2.putInt("kpid", activity.kpId);
					activity.alarmIntent.putExtra("alarmdata", bundle2); 
					// reminderId is post-incremented, so each plan gets its own request code. With
					// FLAG_UPDATE_CURRENT, a reused code would replace the extras of the earlier
					// pending intent.
					activity.alarmPendingIntent = PendingIntent.getBroadcast(activity, activity.reminderId++, activity.alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					// RTC_WAKEUP fires at wall-clock calendar time plus reminderDelay, waking the
					// device if needed.
					activity.alarmManager.set(AlarmManager.RTC_WAKEUP, activity.calendar.getTimeInMillis() + activity.reminderDelay, activity.alarmPendingIntent);

					// The plan is saved only after the alarm is set. An exception at any step is
					// printed and skips the steps after it.
					activity.finalDb.save(activity.plan);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		default :
			break;
		}
	}
}
