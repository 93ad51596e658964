/*
 * Reads the current user's stored push notices through the fragment's imageLoader, leaving out
 * type 1 and ordering by pushHisID with the newest first. It posts them to the fragment's handler
 * under noticeList as message 1.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.PushNotice;

import java.util.ArrayList;
import java.util.List;

class NoticeLoadTask implements Runnable {
	final NoticeFragment noticeFragment;
	NoticeLoadTask(NoticeFragment noticeFragment) {
		this.noticeFragment = noticeFragment;
	}
	@Override
	public void run() {
		Message message = noticeFragment.handler.obtainMessage();
		try {
			List<PushNotice> notices = noticeFragment.imageLoader.findAllByWhere(
					PushNotice.class,
					"type != 1 AND userId = "
							+ BagApplication.getSPNormal().getUserId(),
					"pushHisID desc");
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("noticeList",
					(ArrayList<PushNotice>) notices);
			message.setData(bundle);
			// Set only after the data is attached; if the query or cast throws, the message is
			// still sent in finally without this what value.
			message.what = 1;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			noticeFragment.handler.sendMessage(message);
		}

	}
}
