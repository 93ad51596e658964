/*
 * Applies progress messages from the test page's chrome client to the activity's progress bar.
 * arg1 1 hides the bar, 2 shows it at the value in what, and 3 only updates that value. The
 * activity is held weakly, and messages that arrive after it is collected are dropped.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class TestProgressHandler extends Handler	{

	private WeakReference<WebTestActivity> activityRef;
	
	public TestProgressHandler(WebTestActivity activity){
		super();
		activityRef = new WeakReference<WebTestActivity>(activity);
	}
	
	@Override
	 public void handleMessage(Message message) {
        super.handleMessage(message);
        WebTestActivity activity = activityRef.get();
        if(activity==null){
        	return;
        }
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
            default:
                break;
        }
    }
}
