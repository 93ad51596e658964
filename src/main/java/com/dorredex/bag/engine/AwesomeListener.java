/*
 * Parses a reply that holds a "list" array and a "me" object into AwesomeBean values, and puts
 * both into a Bundle on a Message for the caller's Handler. It also caches the raw reply on disk
 * under a key chosen by awesomeType and targetId. The base class holds the Handler weakly, so if
 * the Handler is gone nothing is parsed or sent.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.bean.AwesomeBean;

import java.util.ArrayList;
import java.util.List;

public class AwesomeListener extends HandlerResponseListener {
    /**
     * Selects the cache key prefix: 1, 2 and 3 each map to their own prefix, and any other value
     * skips caching.
     */
    int awesomeType;
    int targetId;

    public AwesomeListener(Handler handler, int what, int awesomeType, int targetId) {
        super(handler, what);
        this.awesomeType = awesomeType;
        this.targetId = targetId;
    }

    public void parseAwesome(String result) {
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        // The message is obtained before parsing so the finally block can send it even when
        // parsing fails; in that case it carries no data.
        Message msg = handler.obtainMessage(messageWhat);
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            String listStr = jsonObject.getString("list");
            String meStr = jsonObject.getString("me");
            AwesomeBean me = JSON.parseObject(meStr, AwesomeBean.class);
            List<AwesomeBean> awesomeList = JSON.parseObject(listStr, new AwesomeListTypeRef(this));
            if (awesomeList != null) {
                Bundle extras = new Bundle();
                extras.putParcelableArrayList("awesome", (ArrayList<? extends Parcelable>) awesomeList);
                extras.putParcelable("me", me);
                msg.setData(extras);
                switch (awesomeType) {
                    case 1:
                        // Example: awesomeType 1 with targetId 42 stores the whole raw reply under
                        // the key "totalAwesome42". A write failure lands in the catch, but the
                        // bundle is already set, so the handler still gets the parsed data.
                        writeDiskCache(result, "totalAwesome" + targetId);
                        break;
                    case 2:
                        writeDiskCache(result, "studyAwesome" + targetId);

                        break;
                    case 3:
                        writeDiskCache(result, "shareAwesome" + targetId);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            try {
                // A reply of exactly "-2" that reaches this catch is treated as an expired session
                // when a session listener is set. Otherwise the failure listener is called, and if
                // none was set the resulting exception is caught and printed.
                if (("-2".equals(result)) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                } else {
                    failureListener.onFailure();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onResponse(String response) {
        parseAwesome(response);
    }
}
