/*
 * Reads the saveOK field of a JSON response and posts it to a Handler under "result", sending the
 * message from the finally block whether or not the read succeeded.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SaveOkCallback extends HandlerResponseListener{

    public SaveOkCallback(Handler handler, int what) {
        super(handler, what);
    }
    
    public void deliverSaveOk(String result){
        
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(messageWhat);
        try {

            JSONObject dataJson = JSON.parseObject(result);
            // getInteger returns a boxed value; if saveOK is absent it is null, unboxing in putInt
            // throws, and the message goes out without data through the failure path.
            Integer saveOk = dataJson.getInteger("saveOK");
            Bundle bundle = new Bundle();
            bundle.putInt("result", saveOk);
            message.setData(bundle);
        } catch (Exception e) {
            try {
                if ("-2".equals(result) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                } else {
                    failureListener.onFailure();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            handler.sendMessage(message);
        }
    
    
    }

    @Override
    public void onResponse(Object result) {
        
        this.deliverSaveOk((String) result);
    }
}
