/*
 * Runs an update check off the UI thread for a notice row. It asks SettingEngine for a CheckUpdate
 * using the stored account, version code and version name, and puts the result in a Bundle under
 * "newVersion". It then posts that Bundle to the holder's handler as message what 3.
 */
package com.dorredex.bag.view.adapter;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * 检查更新
 */
class CheckUpdateRunnable implements Runnable {

	final PushNoticeViewHolder holder;

	CheckUpdateRunnable(PushNoticeViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
        Message newVersionMsg = holder.handler.obtainMessage();
        newVersionMsg.what = 3;
        try {
            SettingEngine server = BeanFactory.getImpl(SettingEngine.class);
            assert server != null;
            final CheckUpdate newVersion = server.checkUpdate(BagApplication.getSPAccount(), BagApplication
                    .getSPNormal().getVersionCode(), BagApplication.getSPNormal().getVersionName());
            Bundle b = new Bundle();
            b.putParcelable("newVersion", newVersion);
            newVersionMsg.setData(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
		// The message is sent even when the check throws, so the handler still receives what 3,
		// only without the "newVersion" data.
		holder.handler.sendMessage(newVersionMsg);
	}
}
