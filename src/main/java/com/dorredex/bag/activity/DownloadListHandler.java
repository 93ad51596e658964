/*
 * Applies download-list updates posted by DownloadListCallback on this handler's thread. The
 * activity is held weakly, so queued messages do not keep it reachable.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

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
				// Only state 5 counts as finished. If the activity has been collected, get()
				// returns null and the resulting exception is printed.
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
				// queryValue packs the download id in arg1, the length done in arg2 and the boxed
				// size in obj.
				activityRef.get().updateDownloadProgress(msg.arg1,
						msg.arg2, (Integer) msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 3: {
			DownloadListActivity activity = activityRef.get();
			if (activity != null) {
				// For what 3, arg2 carries the download id. The error state in arg1 is not used
				// here.
				activity.markDownloadFailed(msg.arg2);
			}
			break;
		}
		case 4: {
			DownloadListActivity activity = activityRef.get();
			if (activity != null) {
				activity.updateViews();
			}
			break;
		}
			
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
