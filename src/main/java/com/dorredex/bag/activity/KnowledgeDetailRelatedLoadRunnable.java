/*
 * Loads the related knowledge points for the activity's kpId and the stored user id on a worker
 * thread, then posts the list to the activity's handler as message 14 under the "related" key.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;

import java.util.ArrayList;

/**
 * 独立线程获取相关知识点列表
 */
class KnowledgeDetailRelatedLoadRunnable implements Runnable {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailRelatedLoadRunnable(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void run() {
		try {
			ArrayList<KnowledgePoint> lstRelated = activity.kpEngine.getRelatedList(activity.kpId,BagApplication.getSPNormal().getUserId());
			Message msg = activity.handler.obtainMessage(14);
			Bundle data = new Bundle();
			data.putSerializable("related", lstRelated);
			msg.setData(data);
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
