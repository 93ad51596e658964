/*
 * Routes roster broadcasts to the contacts activity by action name. The "lovesong_user" parcelable
 * and "notice" serializable extras are read for every intent; each of the four roster user actions
 * passes that user to its matching handler. "roster.subscribe" passes the requesting account and
 * "roster.newmessage" passes the notice. Reconnect state goes to onConnectionStateChanged. Unknown
 * actions are ignored.
 */
package com.dorredex.bag.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.model.User;

class ContacterBroadcastReceiver extends BroadcastReceiver {

	final AContacterActivity contacterActivity;
	
	ContacterBroadcastReceiver(AContacterActivity activity) {
		this.contacterActivity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		User user = (User) intent.getParcelableExtra("lovesong_user");
		ImNotice notice = (ImNotice) intent
				.getSerializableExtra("notice");
		if ("roster.added".equals(action)) {
			contacterActivity.onUserAdded(user);
		} else if ("roster.deleted".equals(action)) {
			contacterActivity.onUserDeleted(user);
		} else if ("roster.presence.changed"
				.equals(action)) {
			contacterActivity.onPresenceChanged(user);
		} else if ("roster.updated".equals(action)) {
			contacterActivity.onUserUpdated(user);
		} else if ("roster.subscribe"
				.equals(action)) {
			String account = intent.getStringExtra("roster.subscribe.from");
			contacterActivity.onAccountEvent(account);
		} else if ("roster.newmessage".equals(action)) {
			intent.getStringExtra("noticeId");
			contacterActivity.onNoticeReceived(notice);
		} else if ("action_reconnect_state".equals(action)) {
			// A missing "reconnect_state" extra is treated as true.
			boolean result = intent.getBooleanExtra(
					"reconnect_state", true);
			contacterActivity.onConnectionStateChanged(result);
		}
	}
	
}
