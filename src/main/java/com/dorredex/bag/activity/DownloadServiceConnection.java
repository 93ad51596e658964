/*
 * Connects the download list screen to the remote download service. On connect it stores the
 * service interface, sets the bound flag and registers the screen's callback. On disconnect it
 * clears the flag and unregisters the callback.
 */
package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.jallevan.bag.RemoteServiceStub;

class DownloadServiceConnection implements ServiceConnection {
    final DownloadListActivity activity;

    DownloadServiceConnection(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.i("onServiceConnected", "onServiceConnected");
        activity.serviceBound = true;
        activity.remoteService = RemoteServiceStub.asInterface(service);
        try {
            // Registration needs remoteService to be set first, so it comes after asInterface; a
            // RemoteException is only printed.
            activity.remoteService.registerCallback(activity.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.i("onServiceConnected", "Disconnected");
        activity.serviceBound = false;
        try {
            // The flag is cleared before this call, so it stays false even if unregistering
            // throws.
            activity.remoteService.unregisterCallback(activity.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
