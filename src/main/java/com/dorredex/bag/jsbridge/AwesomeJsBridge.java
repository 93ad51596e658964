package com.dorredex.bag.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dorredex.bag.activity.AwesomePersonalInforActivity;

public class AwesomeJsBridge {

	private Context context;

	public AwesomeJsBridge(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void detail(String userId, String userName) {
		Intent intent = new Intent();
		intent.setClass(context, AwesomePersonalInforActivity.class);
		// Integer.parseInt throws NumberFormatException for a null or non-numeric userId, and
		// such a call is ignored.
		int aweUserID;
		try {
			aweUserID = Integer.parseInt(userId);
		} catch (NumberFormatException e) {
			return;
		}
		intent.putExtra("aweUserID", aweUserID);
		context.startActivity(intent);
	}

}
