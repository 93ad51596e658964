/*
 * Tracks the link to the remote service: connecting sets the activity's bounded flag and wraps the
 * binder as its iRemoteService.
 */
package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevan.bag.RemoteServiceStub;

/**
 * 远程服务的连接
 */
class KnowledgeDetailServiceConnection implements ServiceConnection {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailServiceConnection(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.bounded = true;
		activity.iRemoteService = RemoteServiceStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// iRemoteService keeps its old value here; only the flag shows that the link is gone.
		activity.bounded = false;

	}

}
