/*
 * Parses a JSON array of KpUploadListBean and posts it under "kp_uploaded_list" to the Handler. It
 * has no session-expired branch: a "-2" reply or any other failure goes to the failure listener.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.dorredex.bag.bean.KpUploadListBean;

import java.util.ArrayList;
import java.util.List;

public class KpUploadedListListener extends HandlerResponseListener {
    public KpUploadedListListener(Handler handler, int messageWhat) {
        super(handler, messageWhat);
    }

    public void parseKpUploadedList(String result) {
        // Declared outside the try so finally can see it. It stays null if the Handler was already
        // collected, and then nothing is sent.
        Message msg = null;
        try {
            msg = handlerRef.get().obtainMessage(messageWhat);
            List<KpUploadListBean> contactses = JSONArray.parseObject(result, new KpUploadListTypeRef(this));

            if (contactses != null) {
                Bundle extras = new Bundle();
                extras.putParcelableArrayList("kp_uploaded_list", (ArrayList<? extends Parcelable>) contactses);
                msg.setData(extras);
            }
        } catch (Exception e) {
            try {
                failureListener.onFailure();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            // The Handler is fetched again here, so a parse failure still delivers a message
            // without data while the Handler lives.
            Handler handler = handlerRef.get();
            if (handler != null && msg != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onResponse(String response) {
        parseKpUploadedList(response);
    }
}
