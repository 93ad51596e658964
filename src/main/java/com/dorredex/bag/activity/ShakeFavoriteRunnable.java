package com.dorredex.bag.activity;

import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * 后台收藏摇到的知识点，结果码以 what 2、arg1 交给 ShakeHandler（1 为成功）
 */
class ShakeFavoriteRunnable implements Runnable {

	final ShakeActivity activity;

	ShakeFavoriteRunnable(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int result = -1;
		try {
			KnowledgeEngine engine = BeanFactory.getImpl(KnowledgeEngine.class);
			result = engine.add2Favorites(activity.accountPrefs, activity.accountPrefs.getToken(),
					activity.knowledgePoint.getKpID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.shakeHandler.sendMessage(activity.shakeHandler.obtainMessage(2, result, 0));
	}
}
