package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.bean.KpParcelable;
import com.dorredex.bag.database.KpCache;

import java.util.ArrayList;

/**
 * 先从 KpCache 读出上次保存的知识点列表，以 what 3 交给 ShareFragmentHandler 显示
 */
class ShareLoadRunnable implements Runnable {

	final ShareFragment fragment;

	ShareLoadRunnable(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			ArrayList<KpParcelable> list = KpCache.getInstance().getKpList();
			Message msg = fragment.shareHandler.obtainMessage(3);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("share_main_kplist_local", list);
			msg.setData(bundle);
			fragment.shareHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
