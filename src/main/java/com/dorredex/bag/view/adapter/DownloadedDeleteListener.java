/*
 * Handles the delete button of one finished-download row. It reads the download id at its stored
 * position and removes the database row for the current user. It then deletes that id's image
 * cache folder and broadcasts the position on the download progress action.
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
 * 已下载列表中删除按钮的监听类，删除数据库中的条目
 */
class DownloadedDeleteListener implements View.OnClickListener {

	/**
	 * This position is fixed when the row is bound, so the adapter's list must keep the same order
	 * until the click happens.
	 */
	final int position;

	final DownloadedAdapter adapter;

	DownloadedDeleteListener(DownloadedAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 通过位置取得要删除的下载项ID
		final int downloadId = adapter.getDownloadItem(position)
				.getDownloadId();
		adapter.deleteFromDb(BagApplication.getSPNormal().getUserId(), downloadId);
		// 删除本地IMG及其缓存
		FileUtils.deleteRecursive(new File(ConstantValue.KP_IMG_CACHE
				+ downloadId));
		// 广播当前删除的已下载项位置
		Intent deleteIntent = new Intent("com.dorredex.bag.download.progress");
		// This listener sends hasDone 2 and the row position; the downloading listener uses 4 on
		// the same action. The list itself is not changed here.
		deleteIntent.putExtra("hasDone", 2);
		deleteIntent.putExtra("position", position);
		adapter.context.sendBroadcast(deleteIntent);
	}

}
