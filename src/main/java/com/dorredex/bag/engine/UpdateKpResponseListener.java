/*
 * Parses the reply to an update request into an UploadBean and posts it under "update_kp_response"
 * to the Handler. A failure anywhere, including a collected Handler, skips the send. Then "-2"
 * goes to the session listener if set; otherwise the failure listener is called, but only when one
 * has been set.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.UploadBean;

public class UpdateKpResponseListener extends HandlerResponseListener {
    public UpdateKpResponseListener(Handler handler, int what) {
        super(handler, what);
    }

    public void parseUpdateKpResponse(String result) {
        try {
            Message msg = handlerRef.get().obtainMessage(messageWhat);
            Bundle bundle = new Bundle();
            UploadBean uploadBean;
            // Parse errors are passed on, so the session-expired and failure listeners are notified.
            uploadBean = JSON.parseObject(result, UploadBean.class);
            // A null bean still sends a message, only without data.
            if (uploadBean != null) {
                bundle.putParcelable("update_kp_response", uploadBean);
                msg.setData(bundle);
            }

            handlerRef.get().sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (("-2".equals(result)) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                } else if (failureListener != null) {
                    failureListener.onFailure();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(String response) {
        parseUpdateKpResponse(response);
    }
}
