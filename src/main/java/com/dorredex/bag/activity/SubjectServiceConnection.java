package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.jallevan.bag.RemoteServiceStub;

/**
 * Receives the remote service binder and passes the service to knowledgeAdapter.
 */
class SubjectServiceConnection implements ServiceConnection{
    final SubjectActivity activity;
    SubjectServiceConnection(SubjectActivity activity){
        this.activity = activity;
    }
    @Override
    public void onServiceConnected(ComponentName name,
            IBinder service) {
        Log.i("onServiceConnected", "onServiceConnected");
        // Set before asInterface, so the flag is true even when the interface comes back null.
        activity.bound = true;
        activity.remoteService = RemoteServiceStub
                .asInterface(service);
        // If knowledgeAdapter does not exist yet, this callback does not give it the service or handler.
        if (activity.knowledgeAdapter != null) {
            if (activity.remoteService != null) {
                activity.knowledgeAdapter.setRemoteService(activity.remoteService);
                activity.knowledgeAdapter
                        .setHandler(activity.handler);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("onServiceConnected", "Disconnected");
        // Only the flag changes on disconnect; remoteService still holds the old interface.
        activity.bound = false;
    }
}
