/*
 * Parses the response as a decimal int and sends it to the handler under result, with what set to
 * messageWhat. The finally block sends the message even when parsing fails, and then it carries no
 * data, so receivers must handle a missing result key.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 
 * 获取int类型返回值引擎
 */
public class IntResultEngine extends HandlerResponseListener{

	public IntResultEngine(Handler handler, int messageWhat) {
		super(handler, messageWhat);
	}
	
	public void parseIntResult(final String result){
		Handler handler = this.handlerRef.get();
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(messageWhat);
		try {
			Bundle data = new Bundle();
			// For example, "15" gives 15, while "abc" or null throws here.
			data.putInt("result", Integer.parseInt(result));
			msg.setData(data);
		} catch (Exception e) {
			try{
				if("-2".equals(result)&&this.sessionListener!=null){
					this.sessionListener.onSessionExpired();
				}else{
					this.failureListener.onFailure();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onResponse(Object response) {
		String result=(String)response;
		parseIntResult(result);
	}

}
