/*
 * Relays page-load progress of the knowledge WebView to the activity's handler as coded messages,
 * which the handler decodes onto the progress bar. Each received page title is shown in the action
 * bar. The spinner role whose node name equals the title is also selected.
 */
package com.dorredex.bag.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Role;

class KnowledgeWebChromeClient extends WebChromeClient{
	
	final WebMainKnowledgeActivity activity;
	
	KnowledgeWebChromeClient(WebMainKnowledgeActivity activity){
		super();
		this.activity = activity;
	}

	@Override
    public void onProgressChanged(WebView webView, int newProgress) {
        Message message = activity.handler.obtainMessage();
        // For example, progress 40 with the bar hidden posts arg1 2 and what 40, which shows the
        // bar. Progress 100 posts arg1 1, which hides it.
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
       // With the 100 ms delay, each update reaches the bar shortly after WebView reports it.
       activity.handler.sendMessageDelayed(message, 100);
        super.onProgressChanged(webView, newProgress);
    }
	
	@Override
	public void onReceivedTitle(WebView view,String title){
		super.onReceivedTitle(view, title);
   	 // A "page not found" title is replaced by the app name and does not change the role.
   	 if ("找不到网页".equals(title)) {
   		activity.getSupportActionBar().setTitle(R.string.app_name);
        } else {
        	activity.getSupportActionBar().setTitle(title);
        	 // 根据网页标题来确认角色
            for(int i = 0;i<activity.roleList.size();i++){
            	Role role = activity.roleList.get(i);
            	if(title.equals(role.getNodeName())){
            		activity.spinner.setSelection(i);
            		activity.defaultIndex = i;
            		break;
            	}
            }
        }
	}
}
