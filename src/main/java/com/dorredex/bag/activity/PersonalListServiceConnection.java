package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.jallevan.bag.RemoteServiceStub;

/**
 * Stores the bound remote service in remoteService, which the list handler passes to each new
 * adapter as its listener.
 */
class PersonalListServiceConnection implements ServiceConnection {

	final PersonalListActivity activity;

	PersonalListServiceConnection(final PersonalListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder ibinder) {
		Log.i("onServiceConnected", "onServiceConnected");
		activity.serviceBound = true;
		activity.remoteService = RemoteServiceStub
				.asInterface(ibinder);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Log.i("onServiceConnected", "Disconnected");
		// Only the flag changes on disconnect; remoteService keeps the old interface.
		activity.serviceBound = false;
	}

}
