/*
 * As a Runnable, sets the task's upload state to 1, keyed by the task id as a string, then calls
 * the callback's start method.
 */
package com.dorredex.bag.service;

/**
 * 回调线程，处理上传完成
 *
 */
class CompletionRunnable implements Runnable {

	final FileTransferService service;
	final long taskId;
	final TransferCallback listener;
	
	CompletionRunnable(FileTransferService service, long taskId, TransferCallback listener) {
		this.service = service;
		this.taskId = taskId;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		service.setUploadState(String.valueOf(taskId), 1);
		listener.start();
	}

}
