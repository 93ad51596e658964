package com.dorredex.bag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorredex.bag.service.AlarmService;
import com.dorredex.bag.util.LogUtils;

public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Bundle bundle = intent.getBundleExtra("alarmdata");
		String strtime = bundle.getString("startTime");
		String title = bundle.getString("title");
		bundle.getInt("kpid");
		LogUtils.log("AlarmReceiver", strtime+title);
		Intent intentservice = new Intent();
		intentservice.setClass(context, AlarmService.class);
		intentservice.putExtras(bundle);
		context.startService(intentservice);
	}

}
