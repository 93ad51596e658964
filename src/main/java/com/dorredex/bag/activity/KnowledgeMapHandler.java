/*
 * Applies branch data to the knowledge map on the UI thread. Message 1 shows branches that
 * NodeListLoader already stored on the activity. Message 2 takes a fresh list from the message
 * data.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class KnowledgeMapHandler extends Handler {
	
	private WeakReference<KnowledgeMapActivity> activityRef;
	
	public KnowledgeMapHandler(KnowledgeMapActivity activity){
		this.activityRef = new WeakReference<KnowledgeMapActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		try {
			// The dialog is dismissed for every message, even when the activity is gone or what is
			// neither 1 nor 2.
			BagApplication.getInstance().dismissLoadingDialog();
			KnowledgeMapActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
					case 1:
						// 从本地加载完成
						
						// 然后将分支数据提供给adapter
						activity.mapAdapter.setBranches(activity.branches);
						break;
					case 2:
						// 收到传来的分支数据
						Bundle data = msg.getData();
						if (data != null) {
							// The fresh list replaces activity.branches, so later cache-based
							// updates build on it.
							activity.branches = data.getParcelableArrayList("nodeList");
							activity.mapAdapter.setBranches(activity.branches);
						} else {
							ToastUtils.showToast(activity, "当前网络换忙，请稍后再试~");
						}
						break;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
