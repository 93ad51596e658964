/*
 * Runnable that fetches the bitmap for name through BagImageLoader, ignoring the result and any
 * exception, then posts an arg1 = 2 message to the service's handler; it does nothing when that
 * handler is null.
 */
package com.dorredex.bag.im.service;

import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.BagImageLoader;

class PreloadTask implements Runnable {

	final IMChatService service;
	final String name;
	PreloadTask(IMChatService service,String name){
		this.service = service;
		this.name = name;
	}
	@Override
	public void run() {
		if (service.handler != null) {
			Message msg = service.handler.obtainMessage();
			msg.arg1 = 2;
			try {
				BagImageLoader.getInstance(BagApplication.getInstance())
						.getBitmap(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			service.handler.sendMessage(msg);
		}
	}
}
