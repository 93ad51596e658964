/*
 * Tracks the binding to a remote service for SearchActivity. On connect it sets serviceBound and
 * stores the binder, wrapped by RemoteServiceStub.asInterface, as remoteService, which
 * SearchHandler passes to result adapters. On disconnect it only clears serviceBound.
 */
package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.jallevan.bag.RemoteServiceStub;

class SearchServiceConnection implements ServiceConnection {
    final SearchActivity activity;

    SearchServiceConnection(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("onServiceConnected", "onServiceConnected");
        activity.serviceBound = true;
        activity.remoteService = RemoteServiceStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // 当服务异常中断的时候调用
        Log.i("onServiceConnected", "Disconnected");
        activity.serviceBound = false;
    }
}
