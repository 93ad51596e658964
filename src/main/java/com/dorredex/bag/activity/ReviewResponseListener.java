/*
 * Volley success callback for a review page request. It parses the JSON into ReviewItems and packs
 * them into a Message whose what value the caller chose, then sends it to the given handler.
 * Non-empty results are also cached under "reviewpage" plus the fragment's page, the key
 * ReviewPageLoadThread reads back. cache comes from ReLoginImpl.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.dorredex.bag.bean.ReviewItem;
import com.dorredex.bag.engine.impl.ReLoginImpl;

import java.util.ArrayList;
import java.util.List;

class ReviewResponseListener extends ReLoginImpl implements Response.Listener<String> {
    final ReviewFragment fragment;
    private Handler handler;
    /**
     * Becomes Message.what, for example 1 to replace the list or 2 to append in ReviewHandler.
     */
    private int messageWhat;

    public ReviewResponseListener(ReviewFragment fragment, Handler handler, int messageWhat) {
        this.fragment = fragment;
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    public void handleResponse(String response) {
        Message message = handler.obtainMessage(messageWhat);
        try {
            List<ReviewItem> reviews = null;
            // null, "" and "{}" all count as no reviews, so the message carries a null list.
            if (!(response == null || "{}".equals(response) || "".equals(response))) {
                reviews = JSON.parseObject(response, new ReviewResponseTypeRef(this));
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list_bundle_key", (ArrayList<? extends Parcelable>) reviews);
            message.setData(bundle);
            //加载之后将当前的Json数据放入缓存
            if (reviews != null && reviews.size() != 0) {
                // fragment.page is read when the response arrives, not when the request was made.
                cache(response, "reviewpage" + fragment.page);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sent in finally, so the handler is notified even when parsing throws; the message
            // then has no data and the handler sees a null list.
            handler.sendMessage(message);
        }
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
