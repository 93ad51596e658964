/*
 * Background job that fetches the target user's info JSON into the activity, then signals the
 * activity's handler with arg1 = 1.
 */
package com.dorredex.bag.im.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.util.BeanFactory;

class LoadUserInfoTask implements Runnable {
	
	final UserInforActivity activity;
	LoadUserInfoTask(UserInforActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Message m = activity.handler.obtainMessage();
		m.arg1 = 1;    // 1 load user infor
		ImEngine entity = BeanFactory.getImpl(ImEngine.class);
		try {
			activity.userInfoJson = entity.getUserInfor(activity.accountPrefs, activity.accountPrefs.getToken(), activity.targetUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when the fetch threw, so the handler then sees whatever userInfoJson held
		// before.
		activity.handler.sendMessage(m);
	}
	
}
