/*
 * Connects the shared list activity to the upload service. On connect it sets serviceBound, wraps
 * the binder as the upload interface, gives it to the adapter when one exists and registers
 * activity.syncObserver for callbacks. On disconnect it clears serviceBound and unregisters the
 * same observer through the stored interface.
 */
package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jallevan.bag.UploadServiceStub;

class SharedServiceConnection
    implements ServiceConnection
{
    final SharedListActivity activity;

    SharedServiceConnection(SharedListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.serviceBound = true;
        activity.uploadManager = UploadServiceStub.asInterface(ibinder);
        // An adapter created after the connection does not receive the service from this callback.
        if (activity.adapter != null)
            activity.adapter.setUploadService(activity.uploadManager);
        try
        {
            activity.uploadManager.registerCallback(activity.syncObserver);
        }
        catch (RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceBound = false;
        try
        {
            // uploadManager is kept after disconnect, so this call goes to the interface from the
            // earlier connection. A RemoteException from it is only printed.
            activity.uploadManager.unregisterCallback(activity.syncObserver);
        }
        catch (RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }
}
