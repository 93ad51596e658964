/*
 * Completes IntegralHistoryActivity's refresh and load-more work on the handler's thread. The two
 * tasks post arg1 1 and arg1 2 after filling historyItems or pendingItems on the activity.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.util.ToastUtils;

class IntegralHistoryHandler extends Handler
{
    final IntegralHistoryActivity activity;

    IntegralHistoryHandler(IntegralHistoryActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Dispatches on arg1, not what, because both tasks set only arg1.
        switch (msg.arg1)
        {
        case 1:
            // 刷新完成
            activity.dismissLoading();
            activity.refreshLayout.setRefreshing(false);
            // After a refresh, a null list or a missing adapter only shows a toast, and the return
            // skips setItems. The refresh indicator is stopped in either case.
            if (activity.historyItems == null || activity.adapter == null)
            {
                ToastUtils.showToast(activity.getApplicationContext(), "\u5df2\u7ecf\u662f\u6700\u65b0\u6570\u636e\u4e86~");
                return;
            }
            // The refreshed page is given whole to the adapter through setItems. Load-more results
            // go through addItems instead.
            activity.adapter.setItems(activity.historyItems);
            break;
        case 2:
            // 加载更多完成
            try
            {
                // The footer is removed and loading cleared before the result is checked, so
                // a null result still allows a retry.
                if (activity.listView.getFooterViewsCount() > 0)
                {
                    activity.listView.removeFooterView(activity.footerView);
                }
                activity.loading = false;

                if (activity.pendingItems == null)
                {
                    ToastUtils.showToast(activity.getApplicationContext(), "\u6ca1\u6709\u66f4\u591a\u79ef\u5206\u5386\u53f2\u4e86");
                }
                else
                {
                    if (activity.adapter != null)
                    {
                        activity.adapter.addItems(activity.pendingItems);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        }
    }
}
