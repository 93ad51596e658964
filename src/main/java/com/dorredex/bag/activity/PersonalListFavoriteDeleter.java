/*
 * Worker-thread task that removes one knowledge point from the user's favorites and then reports
 * to the list handler with arg1 6. That handler branch reads the stored lastOffset: 1 means
 * deleted, and any other value means the delete failed.
 */
package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;

class PersonalListFavoriteDeleter implements Runnable {

	final PersonalListActivity activity;

	final String kpId;

	final int favoriteType;

	PersonalListFavoriteDeleter(final PersonalListActivity activity,final String kpId,final int favoriteType){
		this.activity = activity;
		this.kpId = kpId;
		this.favoriteType = favoriteType;
	}

	@Override
	public void run() {
		Message message = activity.handler.obtainMessage();
		message.arg1 = 6;
		// Looper.prepare throws if the thread already has a looper, so this must run on a fresh
		// thread. The looper is quit before loop() is entered, so loop() returns at once.
		Looper.prepare();
		if (NetworkUtil.isNetworkAvailable(activity
				.getApplicationContext())) {
			KnowledgeEngine knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);
			try {
				// If this throws, lastOffset is set to 0 and the handler reports the failure.
				activity.lastOffset = knowledgeEngine.deleteFromFavorites(activity.accountPrefsHelper,
						activity.userId, kpId, favoriteType);
			} catch (Exception e) {
				activity.lastOffset = 0;
				e.printStackTrace();
			}
			// With no network the message is never sent, so the handler shows no result for this
			// attempt.
			activity.handler.sendMessage(message);
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

}
