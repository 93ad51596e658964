package com.dorredex.bag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorredex.bag.im.service.ReConnectService;

/**
 * 开机广播
 */
public class BootRececiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{   
		//断线重连服务
		try {
			context.stopService(new Intent(context,ReConnectService.class));
			
			Intent intent1 = new Intent(context,ReConnectService.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(intent1);
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
