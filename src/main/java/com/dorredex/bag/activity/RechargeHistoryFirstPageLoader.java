/*
 * Background task that fetches the recharge history page numbered by activity.page. It posts the
 * raw response to the handler as what 1 under the key chargeHistory, where it replaces the shown
 * list.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;

class RechargeHistoryFirstPageLoader implements Runnable {

	final RechargeHistoryActivity activity;

	RechargeHistoryFirstPageLoader(final RechargeHistoryActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			KnowledgeEngine engine = BeanFactory.getImpl(KnowledgeEngine.class);
			String chargeHistory = engine.getRechargeList(activity.kpId, activity.examId, activity.page);
			Message msg = activity.handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putString("chargeHistory", chargeHistory);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}catch (Exception ex){
			// Any failure is only logged, and no message is sent for this attempt.
			ex.printStackTrace();
		}
	}

}
