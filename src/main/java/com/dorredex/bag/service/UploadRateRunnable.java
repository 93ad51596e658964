/*
 * As a Runnable, puts the rate into the shared ContentValues under upload_rate, writes those
 * values to the upload log for the path, then sends the progress for that path.
 */
package com.dorredex.bag.service;

import android.content.ContentValues;

/**
 * 更新线程，在消息队列中更新上传进度
 *
 */
class UploadRateRunnable implements Runnable {
	
	final FileTransferService service;
	final ContentValues values;
	final float rate;
	final String path;
	
	UploadRateRunnable(FileTransferService service, ContentValues values, float rate, String path) {
		this.service = service;
		this.values = values;
		this.rate = rate;
		this.path = path;
	}
	
	@Override
	public void run() {
		values.put("upload_rate", rate);
		service.updateUploadLog(path, values);
		service.sendProgress(path, rate);
	}
	
}
