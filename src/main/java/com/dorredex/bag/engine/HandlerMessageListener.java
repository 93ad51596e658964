/*
 * Forwards a Volley reply to a Handler without parsing it. Each reply becomes one Message with the
 * given what code and the reply String as obj. The Handler is held strongly, unlike in
 * HandlerResponseListener.
 */
package com.dorredex.bag.engine;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;

public class HandlerMessageListener implements Response.Listener {

	private Handler handler;
	private int what;
	
	public HandlerMessageListener(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}
	
	public void sendToHandler(String result) {
		// obtainMessage takes a pooled Message already targeted at this Handler.
		Message msg = handler.obtainMessage();	
		msg.what = what;
		msg.obj = result;
		handler.sendMessage(msg);
	}

	@Override
	public void onResponse(Object response) {
		sendToHandler((String) response);
	}
}
