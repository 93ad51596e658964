/*
 * Reloads announcements when a broadcast with action action_sys_msg arrives; other or null actions
 * are ignored, and interning makes == compare content with the literal.
 */
package com.dorredex.bag.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SysMsgReceiver extends BroadcastReceiver {
	final ProclamationFragment proclamationFragment;
	SysMsgReceiver(final ProclamationFragment proclamationFragment) {
		this.proclamationFragment = proclamationFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (action.intern() == "action_sys_msg") {
				// 加载新的系统公告
				proclamationFragment.firstLoad = false;
				proclamationFragment.loadNotices();
			}
		}
	}

}
