package com.dorredex.bag.activity;

/**
 * 分享给微信好友
 */
class KnowledgeDetailWxFriendShareRunnable implements Runnable {

	final KnowledgeDetailShareItemClickListener listener;

	KnowledgeDetailWxFriendShareRunnable(KnowledgeDetailShareItemClickListener listener)
    {
        this.listener = listener;
    }

	@Override
	public void run() {
		// This runs on networkExecutor, and target 0 matches list position 0.
		listener.activity.shareToWxActually(listener.url, 0);
	}

}
