/*
 * Handles the reply to the title-availability check. Message what 1 carries the JSON reply under
 * "result" in the data bundle. A "data" value of 1 shows a toast saying the title is already
 * taken. Other message codes and values are ignored.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class WikiUploadHandler extends Handler{
	
	private WeakReference<WikiUploadActivity> activityRef;
	
	public WikiUploadHandler(WikiUploadActivity activity){
		super();
		activityRef = new WeakReference<WikiUploadActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message message){
		super.handleMessage(message);
		 switch (message.what) {
         case 1:
         	try {
         		Bundle bundle = message.getData();
     	        if(bundle != null ){
     	        	String data =bundle.getString("result");
     	        	if(data!=null){
     	        		JSONObject json= JSONObject.parseObject(data);
     	        		json.getIntValue("ret");
     	        		// getIntValue gives 0 when "data" is missing, so only an explicit 1 shows
     	        		// the warning.
     	        		int result = json.getIntValue("data");
     	        		if(result == 1){
     	        			ToastUtils.showToast(activityRef.get(), "~亲，您的知识点标题被占用了哦~");
     	        		}
     	        	}
     	        }
			} catch (Exception e) {
				// Malformed JSON or a missing bundle value is printed and otherwise ignored.
				e.printStackTrace();
			}
         	break;
		 }
	}
}
