package com.dorredex.bag.activity;

import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.engine.dao.PersonalCenterEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DeviceUtil;

/**
 * 后台请求一个随机知识点（SHAKE_KNOWLEDGE_URL），结果以 what 1 交给 ShakeHandler
 */
class ShakeLoadRunnable implements Runnable {

	final ShakeActivity activity;

	ShakeLoadRunnable(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		KnowledgePoint point = null;
		try {
			PersonalCenterEngine engine = BeanFactory.getImpl(PersonalCenterEngine.class);
			point = engine.shakeKnowledge(activity.accountPrefs, activity.accountPrefs.getToken(),
					DeviceUtil.getScreenWidth(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.shakeHandler.sendMessage(activity.shakeHandler.obtainMessage(1, point));
	}
}
