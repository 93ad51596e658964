package com.dorredex.bag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.PreferenceStore;

public class SMSReceiver extends BroadcastReceiver{

    private String lastMessage = "";  
    private PreferenceStore prefs;
    
	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = new PreferenceStore(context, "sp_bag");
		try{
			if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){  
				SmsMessage[] msgs = getMessagesFromIntent(intent);
				for (SmsMessage currentMessage : msgs) {
					LogUtils.log("SMSReceiver",currentMessage.getOriginatingAddress()
							+" : "+currentMessage.getDisplayOriginatingAddress()
							+" : "+currentMessage.getTimestampMillis());  
					String messageBody = currentMessage.getDisplayMessageBody();
					
					//截取信息中的验证码
					int index = messageBody.lastIndexOf("："); 
					String verifyCode = messageBody.substring(index+1, index+7);
					prefs.setVerifyCode(verifyCode);
				}
			} 
		}catch(Exception e){  
			e.printStackTrace();
		}  
	}

	//获取短信息内容
	public final SmsMessage[] getMessagesFromIntent(Intent intent) {
		Object messages[] = (Object[]) intent.getSerializableExtra("pdus");
		byte pdus[][] = new byte[messages.length][];
		for (int i = 0; i < pdus.length; i++) {
			pdus[i] = (byte[]) messages[i];
		}
		byte[][] pduObjs = pdus;
		SmsMessage[] msgs = new SmsMessage[pduObjs.length];
		for (int i = 0; i < msgs.length; i++) {
			msgs[i] = SmsMessage.createFromPdu(pduObjs[i]);
		}
		return msgs;
	}
}
