package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.SubjectEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * startFlag 1 loads the subject list; 2 loads the subject detail for subjectId. Nothing is sent when
 * subjectId or handler is null, or when startFlag is anything else.
 */
class SubjectDataLoader implements Runnable {
	private final SubjectActivity activity;
	SubjectDataLoader(SubjectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		SubjectEngine subjectEngine = BeanFactory
				.getImpl(SubjectEngine.class);
		if (activity.startFlag == 1) {
			if (activity.subjectId != null && activity.handler != null) {
				Message msg = activity.handler.obtainMessage();
				msg.arg1 = 1;
				// The message is sent even if the engine is missing or the fetch throws, so the
				// receiver must check the loaded field itself.
				if (subjectEngine != null) {
					try {
						activity.subjects = subjectEngine.getSubject(activity.spAccount);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				activity.handler.sendMessage(msg);
			}
		} else if (activity.startFlag == 2) {
			if (activity.subjectId != null && activity.handler != null) {
				Message msg = activity.handler.obtainMessage();
				msg.arg1 = 1;
				if (subjectEngine != null) {
					try {
						// A scanned subject passes no kp ids (the QR-code lookup). Otherwise kpIds
						// goes as a string.
						if (activity.isScan) {
							activity.detailSubject = subjectEngine.getSubjectDetail(activity.spAccount,
									activity.subjectId, null);
						} else {
							activity.detailSubject = subjectEngine
									.getSubjectDetail(activity.spAccount, activity.subjectId, ""
											+ activity.kpIds);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				activity.handler.sendMessage(msg);
			}
		}
	}
}
