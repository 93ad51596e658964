/*
 * Parses a response of the form {ret, data} and posts it to a Handler: after a successful parse
 * ret goes under "ret", and when ret is 0 the data string is parsed into a PicturePuzzleSource
 * list under "result". The message is sent from the finally block, so it arrives even when parsing
 * fails.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.bean.PicturePuzzleSource;

import java.util.ArrayList;

public class PuzzleSourceCallback extends HandlerResponseListener{

    public PuzzleSourceCallback(Handler handler, int what) {
        super(handler, what);
    }

    public void deliverPuzzleSources(String result){
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(messageWhat);
        Bundle bundle = new Bundle();
        try {

            JSONObject dataJson = JSON.parseObject(result);
            int ret = dataJson.getIntValue("ret");
            // For a ret of 1 the bundle holds only ret, so handlers must check ret before reading
            // "result".
            if (ret == 0) {
                String data = dataJson.getString("data");
                ArrayList<PicturePuzzleSource> object = JSON.parseObject(data, new PuzzleSourceTypeRef(this));
                bundle.putParcelableArrayList("result", object);
            }
            bundle.putInt("ret", ret);
            // Attached only after the whole parse succeeds; on an exception the message goes out
            // with no data.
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
        
        this.deliverPuzzleSources((String) result);
    }
}
