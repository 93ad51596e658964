/*
 * Applies coded progress messages to the knowledge web activity's progress bar on the handler's
 * thread. arg1 holds the action and what holds the progress value, as posted by the activity's
 * chrome client. Code 4 instead opens the role spinner and marks it ready. The activity is held
 * weakly, so pending messages do not keep it alive.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class KnowledgeProgressHandler extends Handler{

	private WeakReference<WebMainKnowledgeActivity> activityRef;
	
	public KnowledgeProgressHandler(WebMainKnowledgeActivity activity){
		super();
		activityRef = new WeakReference<WebMainKnowledgeActivity>(activity);
	}
	
	@Override
	 public void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages that arrive after the activity has been collected are dropped.
        WebMainKnowledgeActivity activity = activityRef.get();
        if(activity==null){
        	return;
        }
        // 1 hides the bar when the load completes, 2 shows it with the first progress value, and 3
        // only updates the value.
        switch (message.arg1) {
            case 1:
            	activity.progressBar.setVisibility(View.GONE);
                break;
            case 2:
            	activity.progressBar.setVisibility(View.VISIBLE);
            	activity.progressBar.setProgress(message.what);
                break;
            case 3:
            	activity.progressBar.setProgress(message.what);
                break;
            case 4:
            	activityRef.get().spinner.performClick();
            	// spinnerReady is set only after the spinner has been opened.
            	activityRef.get().spinnerReady = true;
            	break;
            default:
                break;
        }
    }
}
