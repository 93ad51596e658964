/*
 * Binds the detail activity to the remote download service: on connect it marks the activity as
 * bound, stores the service interface and registers the activity's remote callback; on disconnect
 * it clears the bound flag and unregisters that same callback.
 */
package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jallevan.bag.RemoteServiceStub;

class BagServiceConnection implements ServiceConnection {
    private final KpDetailActivity activity;

    BagServiceConnection(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceBound = true;
        activity.downloader = RemoteServiceStub.asInterface(service);
        try {
            // A registration failure is only printed, and serviceBound and downloader stay set
            // either way.
            activity.downloader.registerCallback(activity.remoteCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("onServiceConnected", "Disconnected");
        activity.serviceBound = false;
        try {
            activity.downloader.unregisterCallback(activity.remoteCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
