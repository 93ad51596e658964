/*
 * Background task that fetches the given recharge history page and posts the raw response as what
 * 2 under chargeHistory, which the handler appends. Failures are only logged and send no message,
 * and in that case nothing here clears the activity's loading flag.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;

class RechargeHistoryPageLoader implements Runnable {

	final RechargeHistoryActivity activity;

	final int page;

	RechargeHistoryPageLoader(final RechargeHistoryActivity activity,final int page){
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			KnowledgeEngine engine = BeanFactory.getImpl(KnowledgeEngine.class);
			String chargeHistory = engine.getRechargeList(activity.kpId, activity.examId, page);
			Message msg = activity.handler.obtainMessage(2);
			Bundle bundle = new Bundle();
			bundle.putString("chargeHistory", chargeHistory);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

}
