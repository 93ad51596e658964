package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DeviceUtil;

import java.util.ArrayList;

/**
 * 后台读取学习历史的一页（STUDY_HISTRY_URL），以给定的 arg1 把 "history_list" 交给 PersonalListMessageHandler
 */
class PersonalListHistoryLoader implements Runnable {

	final PersonalListActivity activity;
	final int page;
	final int what;

	PersonalListHistoryLoader(PersonalListActivity activity, int page, int what) {
		this.activity = activity;
		this.page = page;
		this.what = what;
	}

	@Override
	public void run() {
		ArrayList<KnowledgePoint> list = null;
		try {
			KnowledgeEngine engine = BeanFactory.getImpl(KnowledgeEngine.class);
			list = engine.getHistoryList(activity.accountPrefsHelper, activity.userId, page,
					DeviceUtil.getScreenWidth(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message message = activity.handler.obtainMessage();
		message.arg1 = what;
		Bundle bundle = new Bundle();
		bundle.putSerializable("history_list", list);
		message.setData(bundle);
		activity.handler.sendMessage(message);
	}
}
