/*
 * Turns remote upload-service calls into Messages on the service's handler. Start sends code 1
 * with a Bundle of task fields, cancel and pause send code 3 with the id in arg1, and getState
 * sends code 2 with the type in arg1. Resume is the only call that goes straight to the service.
 * Callback registration adds to or removes from the service's shared callback list, and null
 * callbacks are ignored.
 */
package com.dorredex.bag.service;

import android.os.Bundle;
import android.os.Message;

import com.jallevan.bag.UploadServiceCallback;
import com.jallevan.bag.UploadServiceStub;

/**
 *  IPC 上传服务远程方法实现
 *
 */
class FileTransferStub extends UploadServiceStub {

	final FileTransferService service;
	
	FileTransferStub(FileTransferService service) {
		this.service = service;
	}

	@Override
	public void registerCallback(UploadServiceCallback cb) {
		if(cb != null) {
			service.callbacks.register(cb);
		}
	}
	
	@Override
	public void unregisterCallback(UploadServiceCallback cb) {
		if(cb != null) {
			service.callbacks.unregister(cb);
		}
	}

	@Override
	public int startUpload(String sourcePath, String pptName, int kpId,
			String thumbPath, String fileDescribe, int kpType
			,String nodeId,int wiliCode, String wiliApi, int wiliPort, int wiliType, int bookNumber){
		// Returns -1 without queuing anything when the service has no handler; otherwise it
		// returns 1 if sendMessage queued the message and -1 if it did not.
		if (service.handler == null)
			return -1;
		// 1: 开始上传
		Message message = service.handler.obtainMessage(1);
		Bundle bundle = new Bundle();
		// These keys must match what the handler's code 1 branch reads; the book number goes under
		// node_id and the node id under node.
		bundle.putString("uri", sourcePath);
		bundle.putString("title", pptName);
		bundle.putInt("kp_id", kpId);
		bundle.putString("img_uri", thumbPath);
		bundle.putString("content", fileDescribe);
		bundle.putInt("kp_type", kpType);
		bundle.putString("node", nodeId);
		// 微力师 ip/port
		bundle.putString("ip", wiliApi);
		bundle.putInt("port", wiliPort);
		// 要上传的图书的编号
		bundle.putInt("node_id", bookNumber);
		// 是否上传微力师
		bundle.putInt("wili_type", wiliType);
		message.setData(bundle);
		return service.handler.sendMessage(message) ? 1 : -1;
	}
	
	@Override
	public void cancel(int id) {
		if (service.handler != null) {
			// 3: 取消上传
			Message message = service.handler
					.obtainMessage(3);
			message.arg1 = id;
			service.handler.sendMessage(message);
		}
	}
	
	@Override
	public void pause(int id) {
		if (service.handler != null) {
			// Uses the same code 3 as cancel, so the handler runs stopUpload for a pause too.
			Message message = service.handler
					.obtainMessage(3);
			message.arg1 = id;
			service.handler.sendMessage(message);
		}
	}
	
	@Override
	public void resumeUpload(int id) {
		// Rebuilds the task from its upload_log row and upload_file rows, then uploads from the
		// position the server reports.
		service.resumeUpload(id);
	}

	@Override
	public int getState(int type) {
		// 2: 回传上传状态
		Message msg = service.handler.obtainMessage(2);
		msg.arg1 = type;
		service.handler.sendMessage(msg);
		// Always returns 0; the state itself reaches clients through the callbacks notified when
		// code 2 is handled.
		return 0;
	}

}
