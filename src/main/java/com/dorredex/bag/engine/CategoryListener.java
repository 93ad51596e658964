/*
 * Parses a reply that is a JSON array of Category and sends the list under "category" to the
 * weakly held Handler. The message is sent from the finally block, so the Handler gets one message
 * per reply, carrying no data when parsing fails or yields null. A "-2" reply that fails to parse
 * goes to the session listener if one is set; any other failure goes to the failure listener.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryListener extends HandlerResponseListener {

    public CategoryListener(Handler handler, int what) {
        super(handler, what);
    }

    public void parseCategories(String category) {
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(messageWhat);
        try {
            List<Category> categories = JSON.parseObject(category, new CategoryListTypeRef(this));
            if (categories != null) {
                Bundle extras = new Bundle();
                extras.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categories);
                msg.setData(extras);
            }
        } catch (Exception e) {
            try {
                if (("-2".equals(category)) && sessionListener != null) {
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
        parseCategories(response);
    }
}
