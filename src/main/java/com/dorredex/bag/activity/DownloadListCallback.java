/*
 * Forwards remote download-service callbacks to the activity's handler as messages, so the work
 * happens on that handler's thread. Nothing is sent while the handler is null.
 */
package com.dorredex.bag.activity;

import android.util.Log;

import com.jallevan.bag.RemoteServiceCallbackStub;

class DownloadListCallback extends RemoteServiceCallbackStub {
	final DownloadListActivity activity;

	DownloadListCallback(DownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int downloadId, int percentage) {
	}

	@Override
	public long queryValue(int downloadId, int length, int size) {
		// Sends what 2 with the download id in arg1, the length in arg2 and the boxed size in obj.
		// The method always returns 0.
		if (activity.handler != null)
			activity.handler.sendMessage(activity.handler.obtainMessage(2,
					downloadId, length, size));

		return 0;
	}

	@Override
	public void onError(int downloadState, int downloadId) {
		if (activity.handler != null) {
			// States 4 and 6 become what 3 and state 5 becomes what 1, each with the state in arg1
			// and the id in arg2. Other states send nothing.
			switch (downloadState) {
			case 4:
			case 6: {
				activity.handler.sendMessage(activity.handler.obtainMessage(3,
						downloadState, downloadId));
				break;
			}
			case 5: {
				activity.handler.sendMessage(activity.handler.obtainMessage(1,
						downloadState, downloadId));
				break;
			}
			default:
				break;
			}
		}

		Log.i("Dowloading", "下载完成--->" + downloadId + "--->状态：" + downloadState);
	}
}
