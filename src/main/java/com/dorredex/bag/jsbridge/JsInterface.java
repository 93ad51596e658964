/*
 * Bridge between a WebCommonActivity page and the app: JavaScript can pick an image, close the
 * page, open a knowledge point's details or open a user profile. Each method reads the activity
 * through the weak reference with get() at the moment it is called.
 */
package com.dorredex.bag.jsbridge;

import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.activity.NewPersonalCenterActivity;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;

import java.lang.ref.WeakReference;

public class JsInterface {

	/**
	 * Held weakly, so this bridge does not keep the activity reachable; get() returns null once
	 * the activity has been collected.
	 */
	protected WeakReference<WebCommonActivity> activityRef;
	
	private Handler handler;
	
	public JsInterface(WebCommonActivity activity, Handler handler){
		activityRef = new WeakReference<WebCommonActivity>(activity);
		this.handler = handler;
	}
	
	
	@JavascriptInterface
	private void imageChooser(){
		Intent intent = new Intent(activityRef.get(), PicSelectActivity.class);
		// The picked image comes back to the activity's onActivityResult under request code 1.
		activityRef.get().startActivityForResult(intent, 1);
	}
	
	@JavascriptInterface
	public void chooseIcon(){
		imageChooser();
	}

	@JavascriptInterface
	public void finishWebView() {
		// Lets the page close the activity that hosts it.
		activityRef.get().finish();
	}
	
	@JavascriptInterface
	public void kpDetail(String kpID){
		//知识点详情
		try {
			// A non-numeric ID is printed and ignored.
			KpDetailActivity.launch(activityRef.get(), Integer.parseInt(kpID), null);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void userDetail(String userId,String userName){
		try {
			Intent intent = new Intent();
			// The stored user's own ID opens the personal center; any other ID opens a profile
			// with "aweUserID", and a non-numeric ID is caught below.
			if (Integer.parseInt(userId) == BagApplication.getSPNormal().getUserId()) {
				NewPersonalCenterActivity.launch(activityRef.get());
			}else {
				intent.setClass(activityRef.get(), AwesomePersonalInforActivity.class);
				intent.putExtra("aweUserID", Integer.parseInt(userId));
			}
			activityRef.get().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
