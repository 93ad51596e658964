/*
 * Keeps the personal center activity's remote-service handle in step with the binding. On connect
 * it converts the binder through RemoteServiceStub.asInterface, records it together with the bound
 * flag and passes it to the list adapter.
 */
package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevan.bag.RemoteServiceStub;

class PersonalCenterServiceConnection implements ServiceConnection {

	final AwesomePersonalCenterActivity activity;

	PersonalCenterServiceConnection(final AwesomePersonalCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		activity.serviceBound = true;
		activity.remoteService = RemoteServiceStub.asInterface(iBinder);
		// Only an adapter that already exists receives the service and list view here; one created
		// later gets nothing from this callback.
		if (activity.listAdapter != null && activity.remoteService != null) {
			activity.listAdapter.setRemoteService(activity.remoteService);
			activity.listAdapter.setListView(activity.listView);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		// remoteService is left as it is, and only the flag records the lost connection.
		activity.serviceBound = false;
	}

}
