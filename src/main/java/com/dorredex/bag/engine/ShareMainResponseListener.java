/*
 * Parses a reply into a ShareMainDataBean and posts it under "share_main_kplist" to the Handler.
 * Parsing happens before the Message is obtained, so a parse failure sends nothing. The failure
 * listener is called only when it has been set, so a null listener is skipped rather than
 * dereferenced.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.ShareMainDataBean;

public class ShareMainResponseListener extends HandlerResponseListener {

    public ShareMainResponseListener(Handler handler, int what) {
        super(handler, what);
    }

    public void parseShareMainData(String shareMainData) {
        try {
            ShareMainDataBean shareMainDataBean = JSON.parseObject(shareMainData, ShareMainDataBean.class);
            Message msg = handlerRef.get().obtainMessage(messageWhat);
            Bundle extras = new Bundle();
            // A null bean still sends a message, only without data.
            if (shareMainDataBean != null) {
                extras.putParcelable("share_main_kplist", shareMainDataBean);
                msg.setData(extras);
            }
            handlerRef.get().sendMessage(msg);
        } catch (Exception e) {
            try {
                // a "-2" result with a session listener set is not reported here
                if ("-2".equals(shareMainData) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                }
                // This negated test matches the else of the check above, so the session listener
                // and the failure listener are never both told.
                if (!("-2".equals(shareMainData) && sessionListener != null) && failureListener != null) {
                    failureListener.onFailure();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {
        parseShareMainData(response);
    }
}
