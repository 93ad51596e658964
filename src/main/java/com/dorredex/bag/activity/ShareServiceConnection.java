package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevan.bag.RemoteServiceStub;

/**
 * Hands the bound service to the fragment: serviceBound tracks the connection, and remoteService
 * is the interface the download tasks call to queue files.
 */
class ShareServiceConnection implements ServiceConnection{


	
	final ShareFragment fragment;
	ShareServiceConnection(ShareFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try{
			fragment.serviceBound = true;
			fragment.remoteService = RemoteServiceStub.asInterface(service);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.serviceBound = false;
	}
	
}
