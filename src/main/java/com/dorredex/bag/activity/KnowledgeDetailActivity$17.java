package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevan.bag.RemoteServiceStub;

/**
 * 远程服务的连接
 */
class KnowledgeDetailActivity$17 implements ServiceConnection {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$17(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Only bounded changes on disconnect. iRemoteService keeps its last value.
		this$0.bounded = true;
		this$0.iRemoteService = RemoteServiceStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this$0.bounded = false;

	}

}
