package com.dorredex.bag.activity;

/**
 * 分享到微信朋友圈
 */
class KnowledgeDetailWxTimelineShareRunnable implements Runnable {

	final KnowledgeDetailShareItemClickListener listener;

	KnowledgeDetailWxTimelineShareRunnable(KnowledgeDetailShareItemClickListener listener)
    {
        this.listener = listener;
    }

	@Override
	public void run() {
		// Target 1 is reached only after the version check passes.
		listener.activity.shareToWxActually(listener.url, 1);
	}


}
