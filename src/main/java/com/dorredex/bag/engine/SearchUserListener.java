/*
 * Parses a JSON array of OrgUser and posts it under "search_user_result" to the Handler. A message
 * is sent only when no exception occurs. Any exception, including one from a collected Handler,
 * skips the send: "-2" goes to the session listener if set, and everything else goes to the
 * failure listener.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.OrgUser;

import java.util.ArrayList;
import java.util.List;

public class SearchUserListener extends HandlerResponseListener {

    public SearchUserListener(Handler handler, int what) {
        super(handler, what);
    }

    public void parseSearchUsers(String userStr) {
        try {
            Message msg = handlerRef.get().obtainMessage(messageWhat);
            Bundle bundle = new Bundle();
            List<OrgUser> contactsList = JSON.parseObject(userStr, new SearchUserTypeRef(this));
            // A null list still sends a message, only without a bundle.
            if (contactsList != null) {
                bundle.putParcelableArrayList("search_user_result", (ArrayList<? extends Parcelable>) contactsList);
                msg.setData(bundle);
            }
            handlerRef.get().sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if ("-2".equals(userStr) && sessionListener != null) {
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
        parseSearchUsers(response);
    }
}
