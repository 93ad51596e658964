package com.dorredex.bag.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevan.bag.RemoteServiceStub;

/**
 * Service connection.
 */
class WebKpDetailServiceConnection implements ServiceConnection{
final WebKpDetailActivity activity;

  WebKpDetailServiceConnection(WebKpDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder iBinder) {
    // The flag is set only on connect and cleared on disconnect; remoteService is assigned only here.
    activity.serviceBound = true;
    activity.remoteService = RemoteServiceStub.asInterface(iBinder);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    activity.serviceBound = false;
  }
}
