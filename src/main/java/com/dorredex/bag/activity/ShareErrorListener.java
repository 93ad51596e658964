/*
 * Handles a failed share-link request by dismissing the loading dialog and showing a failure
 * toast.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorredex.bag.application.BagApplication;

/**
 * 请求分享连接的失败监听器
 * 
 */
class ShareErrorListener implements Response.ErrorListener {

	final KpDetailActivity activity;
	
	ShareErrorListener(KpDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		BagApplication.getInstance().dismissLoadingDialog();
		Toast.makeText(activity.getApplicationContext(), "分享数据请求失败",
				Toast.LENGTH_SHORT).show();
	}
}
