/*
 * Starts an update check on request. startUpdate builds a SettingThread for Request.UPDATE, gives
 * it the stored version code and name, and starts it. Results go to the weakly held Handler under
 * code 1, the value UpdateCheckHandler uses for HANDLER_CHECK.
 */
package com.dorredex.bag.service;

import android.os.Binder;
import android.os.Handler;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.thread.Request;
import com.dorredex.bag.thread.SettingThread;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.PreferenceStore;

import java.lang.ref.WeakReference;

/**
 * 升级检查 Binder
 *
 */
public class UpdateBinder extends Binder {

	SettingEngine settings;
	WeakReference<Handler> handlerRef;
	
	public UpdateBinder(Handler handler) {
		settings = BeanFactory.getImpl(SettingEngine.class);
		handlerRef = new WeakReference<Handler>(handler);
	}
	
	public void startUpdate() {
		if(handlerRef != null) {
			// If the handler has been collected this is null, and the thread is still created and
			// started with it.
			Handler handler = handlerRef.get();
			SettingThread thread = new SettingThread(handler, 1, settings, Request.UPDATE);
			
			PreferenceStore sp = BagApplication.getInstance().getSPNormal();
			int versionCode = sp.getVersionCode();
			String versionName = sp.getVersionName();
			
			thread.setVersion(versionCode, versionName);
			thread.start();
		}
	}
	
}
