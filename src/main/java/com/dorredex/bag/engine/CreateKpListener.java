/*
 * Parses the reply to a create request into an UploadBean and sends it under "create_kp_response"
 * to the Handler. Any failure skips the send, so the Handler hears nothing; only the session
 * listener (for "-2") or the failure listener is told.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.UploadBean;

public class CreateKpListener extends HandlerResponseListener {
    public CreateKpListener(Handler handler, int what) {
        super(handler, what);
    }

    public void parseCreateKpResponse(String result) {
        try {
            // Obtained before any parsing, so a collected Handler throws here and is reported as a
            // failure.
            Message msg = handlerRef.get().obtainMessage(messageWhat);
            Bundle bundle = new Bundle();
            UploadBean uploadBean;
            // Parse errors are passed on to the session or failure listener below.
            uploadBean = JSON.parseObject(result, UploadBean.class);
            // A null bean still sends a message, only without data.
            if (uploadBean != null) {
                bundle.putParcelable("create_kp_response", uploadBean);
                msg.setData(bundle);
            }

            handlerRef.get().sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (("-2".equals(result)) && sessionListener != null) {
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
        parseCreateKpResponse(response);
    }
}
