package com.dorredex.bag.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.dorredex.bag.application.BagApplication;

/**
 * 分享链接请求成功的回调
 */
class KnowledgeDetailActivity$18 implements Response.Listener<String> {

	final KnowledgeDetailActivity this$0;
	final int kpId;
	KnowledgeDetailActivity$18(KnowledgeDetailActivity this$0, int kpId)
    {
        this.this$0 = this$0;
        this.kpId = kpId;
    }

	@Override
	public void onResponse(String response) {
		// The loading dialog is closed before building the link, so it closes even when sending
		// fails.
		BagApplication.getInstance().dismissLoadingDialog();
		try {
			// Each "$" becomes the id plus '&'. For example, "?id=$t=1" with kpId 42 gives
			// "?id=42&t=1".
			final String url = response.replace("$", String.valueOf(kpId)+"&");
			this$0.sendToWX(url);
		} catch (Exception e) {
			Toast.makeText(this$0.getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

}
