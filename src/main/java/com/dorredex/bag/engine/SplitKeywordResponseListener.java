/*
 * Parses a reply into a SpliteKeywordBean and posts it under "split_key_word_bean" to the Handler.
 * Only a successful parse sends a message. On any exception, including one from a collected
 * Handler, "-2" goes to the session listener if set and everything else to the failure listener; a
 * missing failure listener is caught and printed.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.SpliteKeywordBean;

public class SplitKeywordResponseListener extends HandlerResponseListener {

    public SplitKeywordResponseListener(Handler handler, int what) {
        super(handler, what);
    }

    public void parseSplitKeywords(String result) {
        try {
            Message msg = handlerRef.get().obtainMessage(messageWhat);
            Bundle bundle = new Bundle();
            SpliteKeywordBean splitResult = JSON.parseObject(result, SpliteKeywordBean.class);
            // A null bean still sends a message, only without data.
            if (splitResult != null) {
                bundle.putParcelable("split_key_word_bean", splitResult);
                msg.setData(bundle);
            }
            handlerRef.get().sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if ("-2".equals(result) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                } else {
                    failureListener.onFailure();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(String response) {
        parseSplitKeywords(response);
    }
}
