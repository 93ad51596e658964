/*
 * Handles any Volley request error by closing the shared loading dialog and showing a short
 * network error toast through the application context.
 */
package com.dorredex.bag.engine;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;

/**
 * 
 * 网络错误响应。主要提示用户网络错误
 */
public class NetworkErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		BagApplication.getInstance().dismissLoadingDialog();
		Toast.makeText(BagApplication.getInstance(), R.string._network_error,
				Toast.LENGTH_SHORT).show();
	}

}
