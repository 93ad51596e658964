/*
 * Turns a JSON response into a list of CardItem objects and posts it to a Handler under "granted".
 * onResponse casts the raw result to String and hands it to deliverCardItems; the handler
 * reference and message code come from HandlerResponseListener. Once a handler exists, the finally
 * block always sends the message, with data only when parsing succeeded.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.bean.CardItem;

import java.util.ArrayList;

public class CardItemListCallback extends HandlerResponseListener{

    public CardItemListCallback(Handler handler, int what) {
        super(handler, what);
    }
    
    public void deliverCardItems(String result){
        
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        // Obtained before parsing so the finally block can send it even when parsing fails or
        // exits early.
        Message message = handler.obtainMessage(messageWhat);
        ArrayList<CardItem> cardItemsListGranted = new ArrayList<CardItem>();
        try {
            if (result != null) {
                JSONObject jsonResult = JSON.parseObject(result);
                if (jsonResult != null) {
                    int ret = jsonResult.getIntValue("ret");
                    // A null result or any ret other than 0 leaves the message without data.
                    if (ret == 0) {
                        // 获取控制卡片列表成功
                        JSONArray jsonArray = jsonResult.getJSONArray("data");
                        if (jsonArray == null) {
                            // Returning here still runs the finally block, so the handler gets a
                            // message with no bundle.
                            return;
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            CardItem cardItem = new CardItem();
                            cardItem.setCompoName(jsonArray.getJSONObject(i).getString("compoName"));
                            cardItem.setType(jsonArray.getJSONObject(i).getIntValue("acid"));
                            cardItem.setIconUrl(jsonArray.getJSONObject(i).getString("icon"));
                            cardItem.setCompoUrl(jsonArray.getJSONObject(i).getString("compoUrl"));
                            cardItem.setCompoCode(jsonArray.getJSONObject(i).getString("compoCode"));
                            cardItem.setTemplate(jsonArray.getJSONObject(i).getString("template"));
                            cardItemsListGranted.add(cardItem);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("granted", cardItemsListGranted);
                        message.setData(bundle);
                    }
                }
            }
        } catch (Exception e) {
            try {
                // A "-2" result reaching here is reported as an expired session when a session
                // listener is set; other failures go to failureListener, and an error from either
                // listener is only printed.
                if ("-2".equals(result) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                } else {
                    failureListener.onFailure();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onResponse(Object result) {
        
        this.deliverCardItems((String) result);
    }
}
