/*
 * Records the remote service binding in the fragment: on connect it sets serviceBound and wraps
 * the binder with RemoteServiceStub.asInterface, and on disconnect it clears the flag.
 */
package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevan.bag.RemoteServiceStub;

class InfinitiSubPageServiceConnection
    implements ServiceConnection
{
    final InfinitiSubPageFragment fragment;

    InfinitiSubPageServiceConnection(InfinitiSubPageFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        try
        {
            fragment.serviceBound = true;
            fragment.remoteService = RemoteServiceStub.asInterface(ibinder);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
        // Only the flag is cleared here, and remoteService keeps its last value.
        fragment.serviceBound = false;
    }
}
