/*
 * Runs off the UI thread to ask SettingEngine whether a newer version exists, passing the version
 * code and name from BagApplication's normal preferences, and posts the CheckUpdate to the
 * fragment's handler under the key result.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.util.BeanFactory;

class AboutUsCheckUpdateTask implements Runnable {
	final AboutUsFragment aboutUsFragment;
	AboutUsCheckUpdateTask(final AboutUsFragment aboutUsFragment) {
		this.aboutUsFragment = aboutUsFragment;
	}

	@Override
	public void run() {
		Message msg = aboutUsFragment.handler.obtainMessage();
		// Set before the call, so the message keeps what 1 even when the check throws; it is then
		// sent from finally with no data attached.
		msg.what = 1; 
		Bundle bundle = new Bundle();
		SettingEngine settingEngine = BeanFactory.getImpl(SettingEngine.class);
		CheckUpdate result;
		try {
			result = settingEngine.checkUpdate(BagApplication.getSPNormal().getVersionCode(), 
					BagApplication.getSPNormal().getVersionName(), "bug");
			bundle.putParcelable("result", result);
			msg.setData(bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			aboutUsFragment.handler.sendMessage(msg);
		}
	}
	
}
