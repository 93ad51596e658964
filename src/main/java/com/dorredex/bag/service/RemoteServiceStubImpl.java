/*
 * Accepts remote requests to add an image task and turns each one into a Message for the
 * RemoteService handler. The comma-separated image string becomes an array of URLs. The task id is
 * then checked against the service's id list to choose the message: 2 when the list is missing, 3
 * for an id already listed, 4 to start the task and 5 when the list is full.
 */
package com.dorredex.bag.service;

import android.os.Bundle;
import android.os.Message;

import com.jallevan.bag.RemoteServiceCallback;
import com.jallevan.bag.RemoteServiceStub;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 远程服务入口 处理图片添加请求
 *
 */
class RemoteServiceStubImpl extends RemoteServiceStub {
	
	final RemoteService service;
	
	RemoteServiceStubImpl(RemoteService service) {
		this.service = service;
	}

	@Override
	public int startTask(String imgs, String name, int nid, String username,
			String intro, String category, String nodeId) {
		String[] array = null;
		URL[] paths = null;
		if(imgs != null) {
			// Each comma-separated entry is parsed on its own; an entry that is not a valid URL is
			// logged and leaves a null slot in the array.
			array = imgs.split(",");
			paths = new URL[array.length];
			for(int i = 0, len = array.length; i < len; i++) {
				try {
					paths[i] = new URL(array[i]);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (service.handler != null) {
			if (service.taskIds == null) {
				service.handler.sendEmptyMessage(2);
			} else {
				if (service.taskIds.contains(nid)) {
					service.handler.sendEmptyMessage(3);
				} else {
					int size = service.taskIds.size();
					// 最多保留 50 个任务
					if (size <= 50) {
						service.taskIds.add(nid);
						Message msg = service.handler.obtainMessage(4,
								nid, 0, name);
						Bundle b = new Bundle();
						b.clear();
						b.putString("img",
								paths != null && paths.length > 0 && paths[0] != null ? paths[0].toString() : null);
						b.putSerializable("urls", paths);
						b.putString("intro", intro);
						b.putString("category", category);
						b.putString("node", nodeId);
						
						msg.setData(b);
						service.handler.sendMessage(msg);
					} else if (size > 50) {
						service.handler.sendEmptyMessage(5);
					}
				}
			}
		}

		// Returns 0 whichever message was sent, and also when the handler is null and nothing was
		// sent.
		return 0;
	}
	
	@Override
	public void registerCallback(RemoteServiceCallback cb) {
		if (cb != null) {
			service.callbacks.register(cb);
		}
	}

	@Override
	public void unregisterCallback(RemoteServiceCallback cb) {
		if (cb != null) {
			service.callbacks.unregister(cb);
		}
	}

}
