/*
 * Worker-thread task that fetches study plans for a subject and grade, stores the result in
 * activity.pendingText and posts arg1 2 to the list handler, which renders it.
 */
package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;

class PersonalListPlansLoader implements Runnable {

	final PersonalListActivity activity;

	final String subject;

	final String grade;

	PersonalListPlansLoader(final PersonalListActivity activity,final String subject,final String grade){
		this.activity = activity;
		this.subject = subject;
		this.grade = grade;
	}

	@Override
	public void run() {
		Message message = activity.handler.obtainMessage();
		message.arg1 = 2;
		// Looper.prepare requires a thread without a looper. The looper is quit before loop(), so
		// loop() returns at once. With no network no message is sent.
		Looper.prepare();
		if (NetworkUtil.isNetworkAvailable(activity
				.getApplicationContext())) {
			KnowledgeEngine knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);

			try {
				// On an exception pendingText keeps its previous value, and the message is still
				// sent.
				activity.pendingText = knowledgeEngine.getPlans(activity.accountPrefsHelper,
						activity.userId, subject, grade,activity.planRequestType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.handler.sendMessage(message);
		}

		Looper.myLooper().quit();
		Looper.loop();
	}

}
