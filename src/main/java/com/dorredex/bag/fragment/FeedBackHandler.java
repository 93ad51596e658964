/*
 * Dismisses the loading indicator for each message while the fragment is alive. For message 1 it
 * toasts the send outcome and, on success, calls the fragment's result listener.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Data transfer handler for upload feedback
 * 
 */
class FeedBackHandler extends Handler {
	private WeakReference<FeedBackFragment> feedBackFragmentRef;

	public FeedBackHandler(FeedBackFragment fragment) {
		super();
		this.feedBackFragmentRef = new WeakReference<FeedBackFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			FeedBackFragment fragment = feedBackFragmentRef.get();
			if(fragment!=null){
			fragment.dismissLoading();
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				if (data != null) {
					// getInt returns 0 when the key is absent, so a bundle without a result shows
					// the failure toast; codes other than 0 and 1 only end the loading.
					int result = data.getInt("result");
					if (result == 0) {
						// 发送失败
						ToastUtils.showToast(
								fragment.getActivity(), "发送失败");
					} else if (result == 1) {
						// 发送成功
						ToastUtils.showToast(
								fragment.getActivity(), "发送成功");
						fragment.listener.onResult();
					}
				}
				break;
			default:
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
