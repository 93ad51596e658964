package com.dorredex.bag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络状态变化广播
 */
public class ConnectionChangeReceiver extends BroadcastReceiver
{

   @Override
   public void onReceive(Context context, Intent intent) {
       ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo iwifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
       NetworkInfo iinternet = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
       NetworkInfo.State wifi = null;
       if(iwifi != null)
       {
    	   wifi = iwifi.getState();
       }
       NetworkInfo.State internet = null;
       if(iinternet != null)
       {
    	   internet = iinternet.getState();
       }
       if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
           Toast.makeText(context, "已连接到WIFI网络", Toast.LENGTH_SHORT).show();
       } else if (internet != null && NetworkInfo.State.CONNECTED == internet) {
           Toast.makeText(context, "已连接到运营商网络", Toast.LENGTH_SHORT).show();
       }else{
           Toast.makeText(context, "网络状态发生变化", Toast.LENGTH_SHORT).show();
       }
   }
}
