/*
 * Runs when a row's download icon is clicked and decides by network type whether to download at
 * once, ask first or refuse. The network type comes from NetworkUtil. On wifi it calls
 * startDownload directly. On mobile data it either shows a refusal message or opens the adapter's
 * confirmation dialog. With no network it offers network settings.
 */
package com.dorredex.bag.activity;

import android.util.Log;
import android.view.View;

import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.widget.MessageDialog;

/**
 * 下载按钮监听 从列表下载的入口
 * 
 */
class DownloadNetworkClickListener implements View.OnClickListener {
	private final KnowledgePointAdapter adapter;
	private int position;

	public DownloadNetworkClickListener(KnowledgePointAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		Log.i("download", position + "");
	}

	@Override
	public void onClick(View v) {
		int networkType = NetworkUtil.getNetworkType(adapter.activity
				.getApplicationContext());
		// 非wifi下提示用户
		switch (networkType) {
		case -1:
			// 无网络
			new MessageDialog(adapter.activity.getApplicationContext(), "温馨提示",
					"没有可以使用的网络，是否进行网络设置", 2).show();
			break;
		case 0:
			// 移动网络
			if (adapter.activity.spNormal.isHighQuality()) {
				new MessageDialog(adapter.activity.getApplicationContext(),
						"温馨提示", "当前网络是移动网络，请使用wifi缓存知识点", 6).show();
			} else {
				adapter.showConfirmDialog("温馨提示",
						"当前网络状态为移动网络,会耗费大量流量，是否继续缓存", position);
			}
			break;
		case 1:
			// wifi
			adapter.startDownload(position);
			break;
		// Any type code other than -1, 0 or 1 ignores the click.
		default:
			break;
		}
	}
}
