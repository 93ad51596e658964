/*
 * Turns recharge history responses into adapter updates: what 1 replaces the list and the total
 * after the first page, and what 2 appends a later page. Each response is a JSON object whose
 * esCount holds the total and whose dataList holds the entries, which are parsed into
 * RechargeHistoryBean lists. The activity is held weakly, and messages that arrive after it is
 * collected are dropped. Parse errors are caught and logged.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.RechargeHistoryBean;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class RechargeHistoryMessageHandler extends Handler {

    private WeakReference<RechargeHistoryActivity> activityRef;

    public RechargeHistoryMessageHandler(RechargeHistoryActivity activity) {
        super();
        activityRef = new WeakReference<RechargeHistoryActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        RechargeHistoryActivity activity = activityRef.get();
        if (activity != null) {
            try {
                switch (msg.what) {
                    case 1:
                        // The loading dialog is dismissed before parsing, so it closes even when
                        // the response cannot be parsed.
                        BagApplication.getInstance().dismissLoadingDialog();
                        Bundle bd = msg.getData();
                        if (bd != null) {
                            String json = (String) bd.get("chargeHistory");
                            JSONObject object = JSON.parseObject(json);
                            // getIntValue gives 0 when esCount is absent; for a response such as
                            // {"esCount":25,"dataList":[...]} the total is 25.
                            int totals = object.getIntValue("esCount");
                            String chargeList = object.getString("dataList");
                            // The parsed list replaces both activity.history and the adapter's
                            // data as a whole.
                            activity.history = JSONArray.parseObject(chargeList, new RechargeHistoryListTypeReference(this));
                            activity.updateTotals(totals);
                            activity.adapter.setHistory(activity.history);
                        }
                        break;
                    case 2:
                        // This is cleared before parsing, so the scroll listener can request
                        // another page even when this one fails to parse.
                        activity.loading = false;
                        bd = msg.getData();
                        if (bd != null) {
                            String json = (String) bd.get("chargeHistory");
                            JSONObject object = JSON.parseObject(json);
                            String chargeList = object.getString("dataList");
                            // A missing dataList means there are no further pages: the toast is
                            // shown and nothing is appended.
                            if (chargeList == null) {
                                ToastUtils.showToast(activity,"没有更多数据了~");
                                return;
                            }
                            ArrayList<RechargeHistoryBean> list = JSONArray.parseObject(chargeList, new RechargeHistoryMorePageTypeReference(this));
                            activity.adapter.addHistory(list);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
