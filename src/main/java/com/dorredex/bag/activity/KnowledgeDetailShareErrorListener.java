/*
 * Handles a failed share link request: it closes the app-wide loading dialog and shows a short
 * toast saying the share data request failed.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorredex.bag.application.BagApplication;

/**
 * 分享链接请求失败的回调
 */
class KnowledgeDetailShareErrorListener implements Response.ErrorListener {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailShareErrorListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onErrorResponse(VolleyError error) {
		BagApplication.getInstance().dismissLoadingDialog();
		Toast.makeText(activity.getApplicationContext(), "分享数据请求失败", Toast.LENGTH_SHORT).show();
	}

}
