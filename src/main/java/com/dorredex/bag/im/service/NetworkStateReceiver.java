package com.dorredex.bag.im.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.util.LogUtils;

import org.jivesoftware.smack.XMPPConnection;

class NetworkStateReceiver extends BroadcastReceiver
{
    final ReConnectService reConnectService;

    NetworkStateReceiver(ReConnectService reconnectservice)
    {
        reConnectService = reconnectservice;
    }

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String s = intent.getAction();
            if(s.equals("android.net.conn.CONNECTIVITY_CHANGE"))
            {
                reConnectService.connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                XMPPConnection xmppconnection = ImConnectionManager.getInstance().getOrCreateConnection(context);
                reConnectService.networkInfo = reConnectService.connectivityManager.getActiveNetworkInfo();
                if(reConnectService.networkInfo != null && reConnectService.networkInfo.isAvailable() && !xmppconnection.isConnected())
                    reConnectService.reconnectIfOnline(context, xmppconnection);
            } else if(s.equals("android.intent.action.SCREEN_OFF"))
            {
                long l = System.currentTimeMillis();
                LogUtils.log("ReConnectService", (new StringBuilder(String.valueOf(l))).append("\u5C4F\u5E55\u5173\u95ED").toString());
                reConnectService.alarmManager.setRepeating(AlarmManager.RTC, l, 600000L, reConnectService.pendingIntent);
            } else if(s.equals("android.intent.action.SCREEN_ON"))
            {
                long l1 = System.currentTimeMillis();
                LogUtils.log("ReConnectService", "\u5C4F\u5E55\u6253\u5F00");
                reConnectService.alarmManager.setRepeating(AlarmManager.RTC, l1, 600000L, reConnectService.pendingIntent);
            }
        }
        catch (Exception exception2)
        {
            exception2.printStackTrace();
        }
    }

}
