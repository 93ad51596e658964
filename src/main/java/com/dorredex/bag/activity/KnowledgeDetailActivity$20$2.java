package com.dorredex.bag.activity;

/**
 * 分享到微信朋友圈
 */
class KnowledgeDetailActivity$20$2 implements Runnable {

	final com.dorredex.bag.activity.KnowledgeDetailActivity$20 this$1;

	KnowledgeDetailActivity$20$2(com.dorredex.bag.activity.KnowledgeDetailActivity$20 this$1)
    {
        this.this$1 = this$1;
    }

	@Override
	public void run() {
		// Target 1 is reached only after the version check passes.
		this$1.this$0.shareToWxActually(this$1.url, 1);
	}


}
