/*
 * Parses a response as a list of ScoreLevel objects with fastjson and posts it to a Handler under
 * "integral_level". onResponse casts the raw result to String; the finally block sends the message
 * whether parsing succeeded or not, so handlers must allow for a message without data.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.ScoreLevel;

import java.util.ArrayList;

public class IntegralLevelCallback extends HandlerResponseListener{

    public IntegralLevelCallback(Handler handler, int what) {
        super(handler, what);

    }

    public void deliverIntegralLevels(String result){
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(messageWhat);

        try {
            ArrayList<ScoreLevel> levels = JSON.parseObject(result, new ScoreLevelTypeRef(this));
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("integral_level", levels);
            message.setData(bundle);
        } catch (Exception e) {
            // On a parse error, "-2" means an expired session when a session listener exists;
            // otherwise failureListener is called, and a failure inside either listener is only
            // printed.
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
        
        this.deliverIntegralLevels((String) result);
    }
}
