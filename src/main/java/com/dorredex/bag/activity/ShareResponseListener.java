/*
 * Builds the final share link from the server's template and opens the share dialog with it.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.dorredex.bag.application.BagApplication;

class ShareResponseListener implements Response.Listener<String> {

	final KpDetailActivity activity;
	final int shareId;
	
	ShareResponseListener(KpDetailActivity activity, int shareId)
	{
		this.activity = activity;
		this.shareId = shareId;
	}

	@Override
	public void onResponse(String shareUrl)
	{
		BagApplication.getInstance().dismissLoadingDialog();
		try
		{
			// Every "$" becomes the share id followed by "&". For example, "id=$" with shareId 42
			// becomes "id=42&".
			shareUrl = shareUrl.replace("$",
					String.valueOf(shareId) + "&");
			activity.showShareDialog(shareUrl);
		} catch (Exception e)
		{
			Toast.makeText(activity.getApplicationContext(), "分享失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
