package com.dorredex.bag.activity;

/**
 * 分享给微信好友
 */
class KnowledgeDetailActivity$20$1 implements Runnable {

	final com.dorredex.bag.activity.KnowledgeDetailActivity$20 this$1;

	KnowledgeDetailActivity$20$1(com.dorredex.bag.activity.KnowledgeDetailActivity$20 this$1)
    {
        this.this$1 = this$1;
    }

	@Override
	public void run() {
		// This runs on networkExecutor, and target 0 matches list position 0.
		this$1.this$0.shareToWxActually(this$1.url, 0);
	}

}
