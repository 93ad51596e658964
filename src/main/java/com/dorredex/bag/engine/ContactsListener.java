/*
 * Parses a JSON array of BaseUser and sends it as a Serializable under "contacts_list" to the
 * Handler. Only a "-2" reply escapes the inner parse catch and reaches the session or failure
 * listener. Other parse errors still deliver a message, just without data.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.BaseUser;

import java.util.ArrayList;
import java.util.List;

public class ContactsListener extends HandlerResponseListener {
    public ContactsListener(Handler handler, int what) {
        super(handler, what);
    }

    public void parseContacts(String contacts) {
        try {
            // The result of handlerRef.get() is not checked. If the Handler has been collected,
            // the NullPointerException lands in the outer catch and is routed to the failure
            // listener.
            Message msg = handlerRef.get().obtainMessage(messageWhat);
            Bundle bundle = new Bundle();
            // Parse errors other than the expired-session code are absorbed here, so the handler still gets a message, without data.
            try {
                List<BaseUser> contactsList = JSON.parseObject(contacts, new ContactsListTypeRef(this));
                if (contactsList != null) {
                    bundle.putSerializable("contacts_list", (ArrayList<BaseUser>) contactsList);
                    msg.setData(bundle);
                }
            } catch (Exception e) {
                if ("-2".equals(contacts)) {
                    // Rethrowing skips the send below, so for "-2" the Handler gets no message.
                    // The outer catch then calls the session listener, or the failure listener if
                    // no session listener is set.
                    throw e;
                }
                e.printStackTrace();
            }

            handlerRef.get().sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (("-2".equals(contacts)) && sessionListener != null) {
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
        parseContacts(response);
    }
}
