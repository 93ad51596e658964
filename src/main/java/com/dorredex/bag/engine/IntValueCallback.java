/*
 * Parses a plain integer response and posts it to a Handler under "result", using 0 for a null
 * result; the finally block sends the message whether or not parsing succeeds.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class IntValueCallback extends HandlerResponseListener {

	public IntValueCallback(Handler handler, int what) {
		super(handler, what);
	}

	public void deliverIntValue(String result){
	    
		Handler handler = handlerRef.get();
		if (handler == null) {
			return;
		}
		Message message = handler.obtainMessage(messageWhat);
		try {
            // "-2" fires the session-expired listener but still parses, so the handler also
            // receives -2.
            if ("-2".equals(result) && sessionListener != null) {
                sessionListener.onSessionExpired();
            }
			Bundle bundle = new Bundle();
			int value = result == null ? 0 : Integer.parseInt(result);
			bundle.putInt("result", value);
			message.setData(bundle);
		} catch (Exception e) {
		    try {
                if ("-2".equals(result) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                } else {
                    failureListener.onFailure();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
			e.printStackTrace();
		} finally {
			handler.sendMessage(message);
		}
	
	
	}

    @Override
    public void onResponse(Object result) {
        
        this.deliverIntValue((String) result);
    }
}
