/*
 * Service that watches connectivity changes through a broadcast receiver and gives clients a
 * binder wrapping an update-check handler. Everything is set up in onCreate, the receiver is
 * unregistered on unbind, and onDestroy drops the reference.
 */
package com.dorredex.bag.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.dorredex.bag.receivers.ConnectionChangeReceiver;

public class BagService extends Service{
	protected final String tag = getClass().getSimpleName();
	
	//检测网络连接变化
	private ConnectionChangeReceiver connectionReceiver;
	private UpdateBinder updateBind; //绑定Binder
	private UpdateCheckHandler tasks; // the binder holds it weakly only
	
	@Override
	public IBinder onBind(Intent intent) {
		return updateBind;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		connectionReceiver = new ConnectionChangeReceiver();
		tasks = new UpdateCheckHandler(getApplicationContext());
		updateBind = new UpdateBinder(tasks);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver,filter);
	}
	
	@Override
	public void onDestroy() {
		connectionReceiver=null;
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The receiver is unregistered here rather than in onDestroy. onDestroy only clears the
		// field after this has run.
		if(connectionReceiver!=null){
			unregisterReceiver(connectionReceiver);
		}
		return super.onUnbind(intent);
	}
	
}
