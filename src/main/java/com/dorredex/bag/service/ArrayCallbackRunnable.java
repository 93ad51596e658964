/*
 * Sets a task's upload state to 1 and then passes a string array to the callback's upload method,
 * all inside one Runnable run.
 */
package com.dorredex.bag.service;

/**
 * 回调线程，记录上传状态并回传结果数组
 *
 */
class ArrayCallbackRunnable implements Runnable {
	
	final FileTransferService service;
	final String[] values;
	final Long taskId;
	final TransferCallback listener;
	
	ArrayCallbackRunnable(FileTransferService service, Long taskId, TransferCallback listener, String[] values) {
		this.service = service;
		this.values = values;
		this.taskId = taskId;
		this.listener = listener;
	}

	@Override
	public void run() {
		service.setUploadState(String.valueOf(taskId), 1);
		listener.upload(values);
	}
	
}
