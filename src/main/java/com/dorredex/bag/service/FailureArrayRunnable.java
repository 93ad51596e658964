/*
 * As a Runnable, records upload state 1 under the task id turned into a string, then passes the
 * stored file array to the callback's upload method.
 */
package com.dorredex.bag.service;

/**
 * 回调线程，记录上传状态并回传文件数组
 *
 */
class FailureArrayRunnable implements Runnable {

	final FileTransferService service;
	final long taskId;
	final TransferCallback listener;
	final String[] files;
	
	FailureArrayRunnable(FileTransferService service, long taskId, TransferCallback listener, String[] files) {
		this.service = service;
		this.taskId = taskId;
		this.listener = listener;
		this.files = files;
	}
	
	@Override
	public void run() {
		service.setUploadState(String.valueOf(taskId), 1);
		listener.upload(files);
	}

}
