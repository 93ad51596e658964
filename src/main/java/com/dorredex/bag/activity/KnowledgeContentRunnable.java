/*
 * Fetches the knowledge point's detail content through kpEngine on a worker thread and posts what
 * 1 to the activity's handler; with a null knowledge point it does nothing.
 */
package com.dorredex.bag.activity;

import android.os.Message;

/**
 * The knowledge content runnable
 */
class KnowledgeContentRunnable implements Runnable {
	final KnowledgeDetailActivity activity;

	KnowledgeContentRunnable(KnowledgeDetailActivity knowledgeDetailActivity) {
		activity = knowledgeDetailActivity;

	}

	@Override
	public void run() {
		try {
			if (activity.knowledgePoint != null) {
				activity.knowledgeContent = activity.kpEngine.getKnowleddgeDetail(activity.spUtil_token,
						activity.spUtil_token.getToken(), activity.knowledgePoint.getKpID(), activity.knowledgePoint.getIsRead());
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any exception or error closes the activity and sets this thread's interrupt flag,
			// and no message is posted.
			e.printStackTrace();
			activity.finish();
			Thread.currentThread().interrupt();
		} catch (Error e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			activity.finish();
		}
	}

}
