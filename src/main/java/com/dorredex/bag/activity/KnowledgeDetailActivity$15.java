package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

/**
 *@Description:加入计划
 *
 */
class KnowledgeDetailActivity$15 implements Runnable {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$15(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void run() {
		Message msgServer = this$0.handler.obtainMessage();
		msgServer.what = 5;
		// This follows the favorites pattern: message 5 is sent only when online, with the result
		// in addResult. planTime is read when this runs.
		Looper.prepare();
		if(NetworkUtil.isNetworkAvailable(this$0.getApplicationContext())){
			try {
				this$0.addResult = this$0.kpEngine.add2Plans(this$0.spUtil_token, this$0.tokenstr,this$0.knowledgePoint.getTitle(), this$0.knowledgePoint.getKpID(),this$0.planTime);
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
