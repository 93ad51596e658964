/*
 * Lets JavaScript in the test page open the personal info screen for a user id passed as a string.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class TestUserJsBridge{

	final WebTestActivity activity;
	
    private Context context;   
    public TestUserJsBridge(WebTestActivity activity,Context context) {  
        this.activity = activity; 
        this.context = context;
    }  
      
    /** 
     * 打开指定用户信息界面
     */  
    @JavascriptInterface 
    public void detail(String userId,String userName){ 
    	Intent intent = new Intent();
    	intent.setClass(context, AwesomePersonalInforActivity.class);
		// userId must be a decimal integer. Otherwise no screen opens.
		try {
			// For example, "42" opens user 42, while "4a" or null throws NumberFormatException and
			// the method returns.
			intent.putExtra("aweUserID", Integer.parseInt(userId));
		} catch (NumberFormatException e) {
			return;
		}
		context.startActivity(intent);
    }  
}
