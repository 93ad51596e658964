package com.dorredex.bag.activity;

import android.os.Message;

/**
 * 独立线程实现评论的接口调用
 */
class KnowledgeDetailCommentRunnable implements Runnable {

	final KnowledgeDetailActivity activity;
	final int flag ;
	KnowledgeDetailCommentRunnable(KnowledgeDetailActivity activity, int flag)
    {
        this.activity = activity;
        this.flag = flag;
    }

	@Override
	public void run() {
		Message msgServer = activity.handler.obtainMessage();
		msgServer.what = 3;
		// commontResult is set before message 3 is sent, so the handler can read it. flag is
		// passed through unchanged.
		activity.commontResult = activity.kpEngine.commontKnowledge(activity.spUtil_token, activity.tokenstr, activity.knowledgePoint.getKpID(),flag);
		activity.handler.sendMessage(msgServer);
	}

}
