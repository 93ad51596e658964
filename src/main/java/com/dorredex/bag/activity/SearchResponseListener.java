/*
 * Volley success callback for search requests. requestType 1 parses a list of Search hot words
 * into activity.hotWordList. Type 2 parses a single Search into activity.searchResult and copies
 * the query's hot word onto it. Each branch then sends a message whose arg1 is requestId, so
 * SearchHandler takes the matching branch and reads the field written just before.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.dorredex.bag.bean.Search;
import com.dorredex.bag.engine.impl.ReLoginImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SearchResponseListener extends ReLoginImpl implements Response.Listener<String> {

    final SearchActivity activity;
    /**
     * Weak reference read at the start of handleResponse; the strong activity field is used only
     * for the final send in type 2.
     */
    private WeakReference<SearchActivity> activityRef;

    private Search search;
    private int requestId;
    /**
     * 1 for a hot-word list and 2 for a keyword search; other values are ignored.
     */
    private int requestType;

    public SearchResponseListener(SearchActivity activity, SearchActivity searchActivity, int requestId, Search search, int requestType) {
        this.activity = activity;
        this.activityRef = new WeakReference<SearchActivity>(searchActivity);
        this.requestId = requestId;
        this.requestType = requestType;
        this.search = search;
    }

    public void handleResponse(String response) {
        SearchActivity activity = activityRef.get();
        switch (requestType) {
            case 1:
                ArrayList<Search> list = JSON.parseObject(response, new SearchListTypeRef(this));
                Message message = activity.handler.obtainMessage();
                message.arg1 = this.requestId;
                activity.hotWordList = list;
                activity.handler.sendMessage(message);
                break;
            case 2:
                Message message1 = activity.handler.obtainMessage();
                message1.arg1 = this.requestId;
                activity.searchResult = JSON.parseObject(response, Search.class);
                if (activity.searchResult != null) {
                    // The hot word comes from the request's Search, and SearchHandler shows it as
                    // the result title.
                    activity.searchResult.setHotWord(this.search.getHotWord());
                }
                this.activity.handler.sendMessage(message1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
