/*
 * Handles the delete button of one unfinished-download row. It reads the download id at its stored
 * position and removes the database row for the current user. It then deletes that id's image
 * cache folder and broadcasts the position through the application on the download progress
 * action.
 */
package com.dorredex.bag.view.adapter;

import android.content.Intent;
import android.view.View;

import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

/**
 * 
 * 下载中列表中删除按钮的监听类，删除数据库中的条目
 */
class DownloadingDeleteListener implements View.OnClickListener {

	final int position;

	final DownloadingAdapter adapter;

	DownloadingDeleteListener(DownloadingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 通过位置取得要删除的下载项ID
		final int downloadId = adapter.getDownloadItem(position)
				.getDownloadId();
		adapter.deleteFromDb(BagApplication.getSPNormal().getUserId(), downloadId);
		// 删除本地IMG及其缓存
		FileUtils.deleteRecursive(new File(ConstantValue.KP_IMG_CACHE
				+ downloadId));
		// 广播当前删除的下载项位置
		Intent deleteIntent = new Intent("com.dorredex.bag.download.progress");
		// The finished-download listener sends hasDone 2 on the same action, while this one sends
		// 4.
		deleteIntent.putExtra("hasDone", 4);
		deleteIntent.putExtra("position", position);
		BagApplication.getInstance().sendBroadcast(deleteIntent);
	}

}
