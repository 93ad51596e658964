package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

/**
 * 独立线程去收藏知识点
 */
class KnowledgeDetailActivity$14 implements Runnable {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$14(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void run() {
		Message msgServer = this$0.handler.obtainMessage();
		msgServer.what = 4;
		// Message 4 is sent only when the network is available. Looper.loop() does not return
		// until this looper quits.
		Looper.prepare();
		if (NetworkUtil.isNetworkAvailable(this$0.getApplicationContext())) {
			try {
				this$0.addResult = this$0.kpEngine.add2Favorites(this$0.spUtil_token, this$0.tokenstr, this$0.knowledgePoint.getKpID());
			} catch (Exception e) {
				this$0.addResult = 0;
				e.printStackTrace();
			}
			this$0.handler.sendMessage(msgServer);
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

}
