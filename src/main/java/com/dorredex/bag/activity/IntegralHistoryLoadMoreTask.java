/*
 * Runs off the main thread. The activity reads pendingItems when its handler receives arg1 2.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * Loads the given page into moreHistories and always posts arg1 2. If the fetch fails, the field
 * is set to null.
 */
class IntegralHistoryLoadMoreTask implements Runnable {
    final IntegralHistoryActivity activity;

    final int page;

    IntegralHistoryLoadMoreTask(IntegralHistoryActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        // The message is obtained before the fetch, so it is sent whether or not the fetch
        // succeeds.
        Message msg = activity.handler.obtainMessage();
        msg.arg1 = 2;
        // The engine is looked up lazily and kept on the activity, so later tasks reuse it.
        if (activity.settingEngine == null) {
            activity.settingEngine = BeanFactory.getImpl(SettingEngine.class);
        }
        try {
            activity.pendingItems = activity.settingEngine.getIntegralHistories(activity.preferences,
                    activity.account, page);
        } catch (Exception e) {
            // Clearing the field makes the handler show its no-more-items toast instead of adding
            // stale items.
            activity.pendingItems = null;
            e.printStackTrace();
        }
        activity.handler.sendMessage(msg);
    }
}
