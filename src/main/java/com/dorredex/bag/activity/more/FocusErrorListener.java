package com.dorredex.bag.activity.more;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jallevan.bag.R;
import com.dorredex.bag.util.ToastUtils;

/**
 * 调用服务后的错误监听器
 */
class FocusErrorListener implements Response.ErrorListener {
	final FocusListActivity activity;

	FocusErrorListener(FocusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Any Volley error shows the network-error toast, closes the loading dialog and ends paging.
		ToastUtils.showToastRes(activity.getApplicationContext(), R.string._network_error);
		activity.app.dismissLoadingDialog();
		activity.footerView.setVisibility(View.GONE);
		activity.isLoading = false;
	}
}
