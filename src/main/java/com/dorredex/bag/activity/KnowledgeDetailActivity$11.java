package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;

import java.util.ArrayList;

/**
 * 独立线程获取相关知识点列表
 */
class KnowledgeDetailActivity$11 implements Runnable {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$11(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void run() {
		try {
			// Failures are only logged, so message 14 is never sent when the lookup throws. The
			// list travels in the Bundle under "related".
			ArrayList<KnowledgePoint> lstRelated = this$0.kpEngine.getRelatedList(this$0.kpId,BagApplication.getSPNormal().getUserId());
			Message msg = this$0.handler.obtainMessage(14);
			Bundle data = new Bundle();
			data.putSerializable("related", lstRelated);
			msg.setData(data);
			this$0.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
