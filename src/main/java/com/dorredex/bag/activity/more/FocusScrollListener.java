package com.dorredex.bag.activity.more;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads the next page of the focus list when the list is scrolled to its end. The footer shows
 * while the page loads; FocusListHandler removes it and clears isLoading when the page arrives.
 */
class FocusScrollListener implements AbsListView.OnScrollListener {
	final FocusListActivity activity;

	FocusScrollListener(FocusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !activity.isLoading
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& activity.adapter.getCount() > 0) {
			activity.isLoading = true;
			if (activity.listView.getFooterViewsCount() == 0) {
				activity.listView.addFooterView(activity.footerView);
			}
			activity.footerView.setVisibility(View.VISIBLE);
			activity.currentPage++;
			FocusListActivity.loadMore(activity, activity.currentPage);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
