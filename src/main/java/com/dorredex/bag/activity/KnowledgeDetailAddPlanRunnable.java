package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

/**
 *@Description:加入计划
 *
 */
class KnowledgeDetailAddPlanRunnable implements Runnable {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailAddPlanRunnable(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void run() {
		Message msgServer = activity.handler.obtainMessage();
		msgServer.what = 5;
		// This follows the favorites pattern: message 5 is sent only when online, with the result
		// in addResult. planTime is read when this runs.
		Looper.prepare();
		if(NetworkUtil.isNetworkAvailable(activity.getApplicationContext())){
			try {
				activity.addResult = activity.kpEngine.add2Plans(activity.spUtil_token, activity.tokenstr,activity.knowledgePoint.getTitle(), activity.knowledgePoint.getKpID(),activity.planTime);
			} catch (Exception e) {
				activity.addResult = 0;
				e.printStackTrace();
			}
			activity.handler.sendMessage(msgServer);
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

}
