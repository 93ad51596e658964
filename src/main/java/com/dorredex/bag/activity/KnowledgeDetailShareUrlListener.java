/*
 * Handles a successful share link request by closing the loading dialog and passing the finished
 * link to the activity's sendToWX.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.dorredex.bag.application.BagApplication;

/**
 * 分享链接请求成功的回调
 */
class KnowledgeDetailShareUrlListener implements Response.Listener<String> {

	final KnowledgeDetailActivity activity;
	final int kpId;
	KnowledgeDetailShareUrlListener(KnowledgeDetailActivity activity, int kpId)
    {
        this.activity = activity;
        this.kpId = kpId;
    }

	@Override
	public void onResponse(String response) {
		BagApplication.getInstance().dismissLoadingDialog();
		try {
			// Each "$" becomes the kpId plus "&", so with kpId 42, "a?id=$x=1" becomes
			// "a?id=42&x=1".
			final String url = response.replace("$", String.valueOf(kpId)+"&");
			activity.sendToWX(url);
		} catch (Exception e) {
			// Any exception here, including one thrown by sendToWX, ends in this short toast.
			Toast.makeText(activity.getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

}
