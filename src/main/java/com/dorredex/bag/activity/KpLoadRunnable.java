/*
 * Loads the full knowledge point for a nonzero kpId and posts what 1; a kpId of 0 posts nothing.
 */
package com.dorredex.bag.activity;

import android.os.Message;

/**
 * The kp load runnable function
 */
class KpLoadRunnable implements Runnable {
	final KnowledgeDetailActivity activity;

	KpLoadRunnable(KnowledgeDetailActivity knowledgeDetailActivity) {
		activity = knowledgeDetailActivity;

	}

	@Override
	public void run() {
		if (activity.kpId != 0) {
			try {
				activity.knowledgePoint = activity.kpEngine.getAllKpInformation(activity.spUtil_token, activity.tokenstr, activity.kpId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Posted even when loading failed, which leaves knowledgePoint at its previous value.
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}

}
