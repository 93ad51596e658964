/*
 * Base for contact screens that receive roster, message, system and reconnect broadcasts through a
 * ContacterBroadcastReceiver bound to this activity. The receiver is built once in onCreate,
 * registered for eight actions in onResume and unregistered in onPause, so broadcasts reach it
 * only while the screen is in the foreground. Subclasses supply the abstract callbacks for
 * notices, user changes, account events and connection state.
 */
package com.dorredex.bag.im.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import com.dorredex.bag.im.model.ImNotice;
import com.dorredex.bag.im.model.User;

public abstract class AContacterActivity extends ActivitySupport {
	private ContacterBroadcastReceiver receiver = null;
	protected int filterType = 0;

	private void initReceiver() {
		receiver = new ContacterBroadcastReceiver(this);
	}

	protected abstract void onNoticeReceived(ImNotice notice);

	protected abstract void onUserAdded(User user);

	protected abstract void onAccountEvent(String message);

	protected abstract void onConnectionStateChanged(boolean connected);

	protected abstract void onUserDeleted(User user);

	protected abstract void onUserUpdated(User user);

	protected abstract void onPresenceChanged(User user);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initReceiver();

	}

	@Override
	protected void onPause() {
		// Undoes the registration made in onResume; the receiver itself exists from onCreate
		// onward.
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("roster.added");
		filter.addAction("roster.deleted");
		filter.addAction("roster.presence.changed");
		filter.addAction("roster.updated");
		filter.addAction("roster.subscribe");
		filter.addAction("roster.newmessage");
		filter.addAction("action_sys_msg");
		filter.addAction("action_reconnect_state");
		registerReceiver(receiver, filter);
		super.onResume();
	}

}
