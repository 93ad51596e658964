/*
 * Methods exposed to the detail page's JavaScript. getKPInfo copies the knowledge point's JSON
 * fields into the activity and posts a KpShowRunnable to show the bottom bar. getUserInfo opens a
 * given user's profile screen. JavaScript interface calls do not run on the UI thread, which is
 * why the view work is posted to the activity's handler.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.application.BagApplication;

public class KpJsBridge{

	final WebKpDetailActivity activity;
	
    private Context context;   
    public KpJsBridge(WebKpDetailActivity activity,Context context) {  
        this.activity = activity;  
        this.context = context;  
    }  
      
    /** 
     * @param data 知识点信息，sign 为 1 时显示视频
     */  
    @JavascriptInterface 
    public void getKPInfo(String data) { 
    	if(data!=null){
    		// fastjson's getIntValue returns 0 for a missing key, so an absent sign or isCollected
    		// means no video and not collected.
    		JSONObject json= JSONObject.parseObject(data);
    		int sign = json.getIntValue("sign");
    		activity.kpTitle = json.getString("title");
    		activity.iconUrl = json.getString("iconUrl");
    		activity.kpDescription = json.getString("summary");
    		activity.favoriteState = json.getIntValue("isCollected");
    		activity.videoJson = json.getString("videoSour");
    		
    		// After 500 ms the runnable reads the favoriteState just set, and it shows the video
    		// only when sign is 1.
    		activity.handler.postDelayed(new KpShowRunnable(this, sign), 500);
    		 
    	}
    }  
    
    /** 
     * @param userID the id of user
     * 打开指定用户信息界面
     * 
     */  
    @JavascriptInterface 
    public void getUserInfo(String userID) { 
    	try {
			// A null or non-numeric id throws; the exception is printed and no screen opens.
			int id = Integer.parseInt(userID);
			Intent intent = new Intent();
			intent.setClass(BagApplication.getInstance(), AwesomePersonalInforActivity.class);
			intent.putExtra("aweUserID", id);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    }  
}
