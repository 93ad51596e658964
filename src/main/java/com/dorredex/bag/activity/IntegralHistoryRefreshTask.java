package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * Loads the activity's current page into historyItems and always posts arg1 1. If the fetch
 * fails, the field keeps its previous value.
 */
class IntegralHistoryRefreshTask implements Runnable
{
    final IntegralHistoryActivity activity;

    IntegralHistoryRefreshTask(IntegralHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Message msg = activity.handler.obtainMessage();
        msg.arg1 = 1;
        // The engine is created lazily on first use.
        if (activity.settingEngine == null) {
            activity.settingEngine = BeanFactory.getImpl(SettingEngine.class);
        }
        try {
            activity.historyItems = activity.settingEngine.getIntegralHistories(
                    activity.preferences, activity.account, activity.pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.sendMessage(msg);
    }
}
