/*
 * A pull-to-refresh resets pageIndex to 1 before refreshHistory. The refresh task reads pageIndex,
 * so it fetches the first page.
 */
package com.dorredex.bag.activity;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class IntegralHistoryRefreshListener implements OnRefreshListener
{
    final IntegralHistoryActivity activity;
    IntegralHistoryRefreshListener(IntegralHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.pageIndex = 1;
        activity.refreshHistory();
    }

}
