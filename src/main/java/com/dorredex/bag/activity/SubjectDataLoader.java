package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.SubjectEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * loadType 1 loads the subject; 2 loads the subject detail for nodeId. Nothing is sent when
 * subjectId or handler is null, or when loadType is anything else.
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
		if (activity.loadType == 1) {
			if (activity.subjectId != null && activity.handler != null) {
				Message msg = activity.handler.obtainMessage();
				msg.arg1 = 1;
				// The message is sent even if the engine is missing or the fetch throws, so the
				// receiver must check the loaded field itself.
				if (subjectEngine != null) {
					try {
						activity.subject = subjectEngine.getSubject(activity.subjectId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				activity.handler.sendMessage(msg);
			}
		} else if (activity.loadType == 2) {
			if (activity.subjectId != null && activity.handler != null) {
				Message msg = activity.handler.obtainMessage();
				msg.arg1 = 1;
				if (subjectEngine != null) {
					try {
						// showAll passes no filter. Otherwise filterId goes as a string, e.g. 3
						// becomes "3".
						if (activity.showAll) {
							activity.subjectDetail = subjectEngine.getSubjectDetail(activity.subjectId,
									activity.nodeId, null);
						} else {
							activity.subjectDetail = subjectEngine
									.getSubjectDetail(activity.subjectId, activity.nodeId, ""
											+ activity.filterId);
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
