/*
 * Extracts the integer ret field from a JSON response and posts it to a Handler under "result";
 * once a handler exists, the finally block sends the message in every case.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

public class RetCodeCallback extends HandlerResponseListener{

    public RetCodeCallback(Handler handler, int what) {
        super(handler, what);
    }

       
    public void deliverRetCode(String result){
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(messageWhat);
        try {
            // Reports "-2" as an expired session before parsing; parsing continues afterwards.
            if ("-2".equals(result) && sessionListener != null) {
                sessionListener.onSessionExpired();
            }
            // A missing ret reads as 0 through getIntValue.
            int ret = JSON.parseObject(result).getIntValue("ret");
            Bundle bundle = new Bundle();
            bundle.putInt("result", ret);
            message.setData(bundle);
        } catch (Exception e) {
            try {
                if ("-2".equals(result) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                } else if (failureListener != null) {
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
       this.deliverRetCode((String) result);
    }


}
