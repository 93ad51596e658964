/*
 * Background job that removes the target user on the server and from the local roster, then
 * signals the handler with arg1 = 2.
 */
package com.dorredex.bag.im.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.util.BeanFactory;

import org.jivesoftware.smack.XMPPException;

class RemoveFriendTask implements Runnable {
	
	final UserInforActivity activity;
	
	RemoveFriendTask(UserInforActivity userInforActivity) {
		this.activity = userInforActivity;
	}

	public void run() {
		Message m = activity.handler.obtainMessage();
		m.arg1 = 2;    // 2 remove friend
		ImEngine entity = BeanFactory.getImpl(ImEngine.class);
		// Stored before the roster step, so an XMPPException there does not change what the
		// handler reports.
		activity.removeResult = entity.removeFriend(activity.accountPrefs, activity.targetUser);
		try {
			String key = activity.getFriendJid();
			activity.removeFromRoster(activity.getApplicationContext(), key);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		activity.handler.sendMessage(m);
	}
	
}
