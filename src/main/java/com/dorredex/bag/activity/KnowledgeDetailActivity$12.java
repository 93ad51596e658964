package com.dorredex.bag.activity;

import android.os.Message;

/**
 * 独立线程实现评论的接口调用
 */
class KnowledgeDetailActivity$12 implements Runnable {

	final KnowledgeDetailActivity this$0;
	final int flag ;
	KnowledgeDetailActivity$12(KnowledgeDetailActivity this$0, int flag)
    {
        this.this$0 = this$0;
        this.flag = flag;
    }

	@Override
	public void run() {
		Message msgServer = this$0.handler.obtainMessage();
		msgServer.what = 3;
		// commontResult is set before message 3 is sent, so the handler can read it. flag is
		// passed through unchanged.
		this$0.commontResult = this$0.kpEngine.commontKnowledge(this$0.spUtil_token, this$0.tokenstr, this$0.knowledgePoint.getKpID(),flag);
		this$0.handler.sendMessage(msgServer);
	}

}
