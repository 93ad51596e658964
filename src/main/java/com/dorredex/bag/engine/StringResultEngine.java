/*
 * Puts the raw response text, unparsed, into the message bundle under result. The text -2 first
 * triggers sessionListener, yet the message is still sent carrying -2, so receivers see it as
 * well.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 将返回的字符串放入result字段
 * 
 */
public class StringResultEngine extends HandlerResponseListener{
	
	public StringResultEngine(Handler handler,int messageWhat){
		super(handler,messageWhat);
	}
	
	public void parseStringResult(final String result){
		Handler handler = this.handlerRef.get();
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(messageWhat);
		try {
			// The listener is called before the message is queued, so session handling starts
			// first.
			if("-2".equals(result)&&this.sessionListener!=null){
				this.sessionListener.onSessionExpired();
			}
			Bundle data=new Bundle();
			data.putString("result", result);
			msg.setData(data);
		} catch (Exception e) {
			try{
				if("-2".equals(result)&&this.sessionListener!=null){
					this.sessionListener.onSessionExpired();
				}else{
					if(this.failureListener!=null)
					this.failureListener.onFailure();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			// Sends once per response, whether or not an exception occurred.
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onResponse(Object response) {
		String result=(String)response;
		parseStringResult(result);
	}

}
