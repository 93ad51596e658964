/*
 * Methods the page in WebAwesomeActivity can call, each turning a page call into an activity
 * launch. A page can pick an image under request code 1, open a knowledge point's details, or open
 * a user profile.
 */
package com.dorredex.bag.jsbridge;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.activity.NewPersonalCenterActivity;
import com.dorredex.bag.activity.WebAwesomeActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;

public class CircleJsBridge {
	private WebAwesomeActivity activity;

	public CircleJsBridge(WebAwesomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Being private, this is reached from JavaScript through chooseIcon.
	 */
	@JavascriptInterface
	private void imageChooser() {
		Intent intent = new Intent(activity, PicSelectActivity.class);
		// The picked image comes back to the activity's onActivityResult under request code 1.
		activity.startActivityForResult(intent, 1);
	}
	
	@JavascriptInterface
	public void chooseIcon(){
		imageChooser();
	}
	
	@JavascriptInterface
	public void detail(String userId,String userName){
		try {
			Intent intent = new Intent();
			// When the ID matches the stored user's own ID, the personal center opens instead of a
			// profile. A non-numeric ID throws and is caught below, so nothing opens.
			if (Integer.parseInt(userId) == BagApplication.getSPNormal().getUserId()) {
				NewPersonalCenterActivity.launch(activity);
			}else {
				intent.setClass(activity, AwesomePersonalInforActivity.class);
				intent.putExtra("aweUserID", Integer.parseInt(userId));
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void kpDetail(String kpID){
		//知识点详情
		try {
			// A non-numeric ID is printed and ignored.
			KpDetailActivity.launch(activity, Integer.parseInt(kpID), null);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
