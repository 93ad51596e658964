/*
 * Stores the bound remote service on the fragment and marks it bound. It then gives the service
 * and the fragment's handler to the knowledge adapter. On disconnect only the bound flag is
 * cleared.
 */
package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevan.bag.RemoteServiceStub;

class KnowledgeFragmentServiceConnection implements ServiceConnection {

	final KnowledgeFragment fragment;
	
	KnowledgeFragmentServiceConnection(KnowledgeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		try {
			fragment.serviceBound = true;
			fragment.remoteService = RemoteServiceStub.asInterface(service);
			// 把远程服务和消息处理器交给适配器
			if (fragment.knowledgeAdapter != null && fragment.remoteService != null) {
				fragment.knowledgeAdapter.setRemoteService(fragment.remoteService);
				// Message code 3 is the one KnowledgeFragmentHandler reads for save errors, where
				// arg1 picks the text.
				fragment.knowledgeAdapter
						.setHandler(fragment.handler, 3);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		fragment.serviceBound = false;
	}
}
