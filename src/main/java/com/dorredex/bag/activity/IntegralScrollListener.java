package com.dorredex.bag.activity;

import android.widget.AbsListView;

/**
 * 积分历史列表滑到底部时加载下一页：显示底部加载条，页码加一；loading 由 IntegralHistoryHandler 的 arg1 2 清除
 */
class IntegralScrollListener implements AbsListView.OnScrollListener {

	final IntegralHistoryActivity activity;

	IntegralScrollListener(IntegralHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !activity.loading
				&& view.getLastVisiblePosition() >= view.getCount() - 1 && activity.adapter.getCount() > 0) {
			activity.loading = true;
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView);
			}
			activity.loadPage(++activity.pageIndex);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
