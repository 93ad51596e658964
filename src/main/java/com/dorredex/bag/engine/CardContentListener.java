/*
 * Parses a reply whose "data" field holds an array of CardContentBean. It sends the list, plus the
 * position given at construction, to the Handler in one Message. The Message is sent from the
 * finally block whenever the weakly held Handler is still present, so each reply yields exactly
 * one message.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.bean.CardContentBean;

import java.util.ArrayList;
import java.util.List;

public class CardContentListener extends HandlerResponseListener {
    /**
     * Returned unchanged under "position" with every reply that parses far enough to build the
     * bundle.
     */
    private int position;

    public CardContentListener(Handler handler, int messageWhat, int position) {
        super(handler, messageWhat);
        this.position = position;
    }

    public void parseCardContent(String cardJsonStr) {
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(messageWhat);
        try {
            // A null reply sends a message without data and calls neither listener.
            if (cardJsonStr != null) {
                JSONObject cardContentObject = JSON.parseObject(cardJsonStr);
                String cardContentStr = cardContentObject.getString("data");

                List<CardContentBean> studyCards = null;
                // A data string of two characters or fewer, such as "[]", is not parsed. The
                // bundle then carries a null list under "cardContent" while "position" is still
                // set.
                if (cardContentStr != null && cardContentStr.length() > 2) {
                    studyCards = JSON.parseObject(cardContentStr, new CardContentListTypeRef(this));
                }
                Bundle extras = new Bundle();
                extras.putParcelableArrayList("cardContent", (ArrayList<? extends Parcelable>) studyCards);
                extras.putInt("position", position);
                msg.setData(extras);
            }


        } catch (Exception e) {
            try {
                if (("-2".equals(cardJsonStr)) && sessionListener != null) {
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
        parseCardContent(response);
    }
}
