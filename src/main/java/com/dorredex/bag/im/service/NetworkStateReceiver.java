/*
 * Receives system broadcasts for ReConnectService and writes directly into its fields. On a
 * connectivity change it refreshes the service's connectivity manager and network info. If a
 * network is available and the shared XMPP connection is down, it asks the service to reconnect.
 * When the screen turns off or on, it schedules the service's pending intent as a repeating alarm.
 * Every exception is printed and swallowed.
 */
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

    NetworkStateReceiver(ReConnectService reConnectService)
    {
        this.reConnectService = reConnectService;
    }

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            if(action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
            {
                // The manager and network info are stored on the service, so the service's own
                // code sees the network state read here.
                reConnectService.connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                XMPPConnection connection = ImConnectionManager.getInstance().getOrCreateConnection(context);
                reConnectService.networkInfo = reConnectService.connectivityManager.getActiveNetworkInfo();
                // Reconnects only when a network is actually up and the connection is down, which
                // avoids reconnect attempts while offline and duplicate ones while still
                // connected.
                if(reConnectService.networkInfo != null && reConnectService.networkInfo.isAvailable() && !connection.isConnected())
                    reConnectService.reconnectIfOnline(context, connection);
            } else if(action.equals("android.intent.action.SCREEN_OFF"))
            {
                long now = System.currentTimeMillis();
                LogUtils.log("ReConnectService", (new StringBuilder(String.valueOf(now))).append("\u5C4F\u5E55\u5173\u95ED").toString());
                // 600000 ms repeats the pending intent every ten minutes starting now.
                // AlarmManager.RTC does not wake the device, and setting the same pending intent
                // again replaces the earlier schedule, so screen on and off simply restart it.
                reConnectService.alarmManager.setRepeating(AlarmManager.RTC, now, 600000L, reConnectService.pendingIntent);
            } else if(action.equals("android.intent.action.SCREEN_ON"))
            {
                long now = System.currentTimeMillis();
                LogUtils.log("ReConnectService", "\u5C4F\u5E55\u6253\u5F00");
                reConnectService.alarmManager.setRepeating(AlarmManager.RTC, now, 600000L, reConnectService.pendingIntent);
            }
        }
        catch (Exception exception2)
        {
            exception2.printStackTrace();
        }
    }

}
