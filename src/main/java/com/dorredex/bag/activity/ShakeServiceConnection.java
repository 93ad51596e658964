package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevan.bag.RemoteServiceStub;

/**
 * 摇一摇界面与下载服务的连接：保存服务接口并交给知识点列表（下载按钮使用）
 */
class ShakeServiceConnection implements ServiceConnection {

	final ShakeActivity activity;

	ShakeServiceConnection(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceBound = true;
		activity.remoteService = RemoteServiceStub.asInterface(service);
		if (activity.knowledgeAdapter != null) {
			activity.knowledgeAdapter.setRemoteService(activity.remoteService);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;
	}
}
