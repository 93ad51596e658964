/*
 * Turns WebView progress into coded messages for the test activity's helper handler and shows page
 * titles in the action bar. Progress 100 posts arg1 1. Otherwise it posts 2 while the bar is
 * hidden or 3 while it is shown, with the percentage in what. Each message is delivered 100 ms
 * later.
 */
package com.dorredex.bag.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jallevan.bag.R;

class TestWebChromeClient  extends WebChromeClient{

	final WebTestActivity activity; 
	TestWebChromeClient(WebTestActivity activity){
		super();
		this.activity = activity;
	}

	@Override
    public void onProgressChanged(WebView webView, int newProgress) {
        Message message = activity.helper.obtainMessage();
        if(newProgress == 100){
       	 message.arg1 = 1;
       }else{
       	 if(activity.progressBar.getVisibility() == View.GONE){
       		 message.arg1 = 2;
       		 message.what = newProgress;
       	 }else{
       		 message.arg1 = 3;
       		 message.what = newProgress;
       	 }
       }
       activity.helper.sendMessageDelayed(message, 100);
        super.onProgressChanged(webView, newProgress);
    }
	
	@Override
	public void onReceivedTitle(WebView view,String title){
		super.onReceivedTitle(view, title);
   	 // A "page not found" title is replaced by the app name.
   	 if ("找不到网页".equals(title)) {
   		activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
        	activity.getSupportActionBar().setTitle(title);
        }
	}
}
