package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly, so queued messages do not keep it alive. Codes: 1 finished (only
 * state 5 acts), 2 progress, 3 paused, 4 refresh views.
 */
class DownloadListHandler extends Handler {
	private WeakReference<DownloadListActivity> activityRef;

	public DownloadListHandler(DownloadListActivity activity) {
		activityRef = new WeakReference<DownloadListActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			try {
				if (msg.arg1 == 5) {
					activityRef.get().onDownloadFinished(msg.arg2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 2: {
			try {
				// Argument order follows queryValue's packing: the boxed size first, then the
				// download id, then the length.
				activityRef.get().updateDownloadProgress((Integer) msg.obj,
						msg.arg1, msg.arg2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3: {
			activityRef.get().onDownloadPause(msg.arg2);
			break;
		}
		case 4: {
			activityRef.get().updateViews();
			break;
		}
			
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
