package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jallevan.bag.UploadServiceStub;

/**
 * Connects the keyword screen to FileTransferService, so publishing can hand the files to it.
 */
class SetKeyWordServiceConnection implements ServiceConnection {
	final SetKeyWordActivity activity;

	SetKeyWordServiceConnection(SetKeyWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.isServiceBound = true;
		activity.uploadService = UploadServiceStub.asInterface(service);
		try {
			activity.uploadService.registerCallback(activity.uploadCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.isServiceBound = false;
		try {
			if (activity.uploadService != null) {
				activity.uploadService.unregisterCallback(activity.uploadCallback);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		activity.uploadService = null;
	}
}
