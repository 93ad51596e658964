/*
 * Reads one page of reviews from the app's disk LRU cache on a background thread and posts it to a
 * ReviewHandler as a what 1 message, which replaces the list contents. Call setPage before start.
 * The cache key is "reviewpage" plus the page, the same key ReviewResponseListener writes after a
 * non-empty server response.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.ReviewItem;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ReviewPageLoadThread extends Thread {

    /**
     * Held weakly so the running thread does not keep the handler alive; if the handler has been
     * collected, the thread does nothing.
     */
    WeakReference<ReviewHandler> handlerRef;
    /**
     * 当前页码
     */
    private int page = 1;

    public ReviewPageLoadThread(ReviewHandler handler) {
        this.handlerRef = new WeakReference<ReviewHandler>(handler);
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void run() {
        super.run();
        ReviewHandler handler = this.handlerRef.get();
        if (handler != null) {
            try {
                Message message = handler.obtainMessage();
                message.what = 1;
                List<ReviewItem> list = null;
                // Key example: page 2 looks up hashKeyForDisk("reviewpage2").
                CacheSnapshot entry = BagApplication.getInstance().getDiskLruCache().get(DiskLruCache.hashKeyForDisk("reviewpage" + this.page));
                if (entry != null) {
                    // A cache miss leaves list null, yet the message is still sent, and
                    // ReviewHandler ignores a null list for what 1.
                    list = JSON.parseObject(entry.getString(0), new ReviewItemListTypeRef(this));
                }
                Bundle bundle = new Bundle();
                // The cast depends on fastjson returning the ArrayList named by the type token.
                bundle.putParcelableArrayList("list_bundle_key", (ArrayList<? extends Parcelable>) list);
                message.setData(bundle);
                handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
