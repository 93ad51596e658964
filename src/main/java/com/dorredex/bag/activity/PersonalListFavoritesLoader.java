package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.DeviceUtil;

import java.util.ArrayList;

/**
 * 后台读取我的收藏（FAVORITES_LIST），以 arg1 5 把 "favoriteList" 交给 PersonalListMessageHandler
 */
class PersonalListFavoritesLoader implements Runnable {

	final PersonalListActivity activity;

	PersonalListFavoritesLoader(PersonalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<KnowledgePoint> list = null;
		try {
			KnowledgeEngine engine = BeanFactory.getImpl(KnowledgeEngine.class);
			list = engine.getFavoritesList(activity.accountPrefsHelper, activity.userId,
					DeviceUtil.getScreenWidth(activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Message message = activity.handler.obtainMessage();
		message.arg1 = 5;
		Bundle bundle = new Bundle();
		bundle.putSerializable("favoriteList", list);
		message.setData(bundle);
		activity.handler.sendMessage(message);
	}
}
