package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

/**
 * 独立线程去收藏知识点
 */
class KnowledgeDetailFavoriteRunnable implements Runnable {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailFavoriteRunnable(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void run() {
		Message msgServer = activity.handler.obtainMessage();
		msgServer.what = 4;
		// Message 4 is sent only when the network is available. Looper.loop() does not return
		// until this looper quits.
		Looper.prepare();
		if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			try {
				activity.addResult = activity.kpEngine.add2Favorites(activity.spUtil_token, activity.tokenstr, activity.knowledgePoint.getKpID());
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
