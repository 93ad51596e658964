/*
 * Sticky service that checks the shared XMPP connection on each start command. When the connection
 * is down, it holds a timed wake lock and a Wi-Fi lock and submits a ReconnectTask to the shared
 * executor if the network is available. NetworkStateReceiver, built with this service, is
 * registered in onCreate for connectivity and screen on/off broadcasts and unregistered in
 * onDestroy. The locks are released only in onDestroy or, for the wake lock, by its timeout.
 */
package com.dorredex.bag.im.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.im.cache.IMManager;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.NetworkUtil;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 检测网络是否断开的服务，如果断开，则进行重连
 */
public class ReConnectService extends Service {


    PowerManager.WakeLock wakeLock;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    private WifiManager.WifiLock wifiLock;
    PendingIntent pendingIntent;
    AlarmManager alarmManager;
    private Intent alarmIntent;

    BroadcastReceiver networkReceiver = new NetworkStateReceiver(
            ReConnectService.this);

    private void acquireWakeLock() {
        try {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);

            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ENMC_BAG_PUSH_SERVICE");
            // The 40000 ms timeout releases the lock by itself after 40 seconds even if
            // releaseWakeLock is never called; each call replaces the wakeLock field with a new
            // lock.
            wakeLock.acquire(40000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Submits the reconnect work only when NetworkUtil reports a network; otherwise nothing
     * happens.
     */
    final void reconnectIfOnline(Context context, XMPPConnection connection) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            ExecutorHolder.getExecutor().execute(new ReconnectTask(this, connection));
        }
    }

    private void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void acquireWifiLock() {

        // The Wi-Fi lock is created once and acquired only when not already held, so repeated
        // start commands do not stack acquisitions.
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) BagApplication.getInstance()
                    .getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock("PushServiceWifiLock");
        }
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    // 要在onDestroy中调用
    private void releaseWifiLock() {
        try {
            if (wifiLock != null) {
                wifiLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the connection argument and, when the auto-online preference is set, starts a
     * background login. If that throws, the same check and login run once more without a guard.
     */
    public void reconnect(XMPPConnection connection) {
        try {
            if (BagApplication.getSPNormal().isAutoOnline()) {
                IMManager.getInstance().loginInBackground();
            }
        } catch (Exception e) {
            if (BagApplication.getSPNormal().isAutoOnline()) {
                IMManager.getInstance().loginInBackground();
            }
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        alarmIntent = new Intent(getApplicationContext(),
                ReConnectService.class);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // PendingIntent that starts this service again; FLAG_UPDATE_CURRENT updates any existing
        // one for the same intent.
        pendingIntent = PendingIntent.getService(this,
                0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(Intent.ACTION_SCREEN_OFF);
        netFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(networkReceiver, netFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registerReceiver call in onCreate; the lock releases that
        // follow only log failures, such as releasing a lock that is not held.
        unregisterReceiver(networkReceiver);
        try {
            releaseWakeLock();
            releaseWifiLock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A connection that is already connected is only logged, with no lock taken.
        XMPPConnection connection = ImConnectionManager.getInstance().getOrCreateConnection(getApplicationContext());
        if (!connection.isConnected()) {
            try {
                LogUtils.log("ReConnectService", "开始重连");
                acquireWakeLock();
                acquireWifiLock();
                //执行重连操作
                reconnectIfOnline(this, connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.log("ReConnectService", "链接没有断开");
        }
        return START_STICKY;
    }

}
