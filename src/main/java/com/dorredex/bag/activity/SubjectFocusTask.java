package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.SubjectEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * Background task that asks SubjectEngine to focus the current subject for spAccount and stores
 * the outcome in activity.focusResult. It then posts a message with what 0 and arg1 2, the shape
 * SubjectUiHandler's startFlag 2 branch reads as a focus result.
 */
class SubjectFocusTask implements Runnable {
    final SubjectActivity activity;
    SubjectFocusTask(SubjectActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // Without a handler no request is made at all.
        if (activity.handler != null) {
            Message msg = activity.handler.obtainMessage();
            msg.arg1 = 2;// 2 为关注
            SubjectEngine engine = BeanFactory.getImpl(SubjectEngine.class);
            try {
                activity.focusResult = engine.focusSubject(activity.spAccount, activity.subjectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.handler.sendMessage(msg);
        }
    }
}
