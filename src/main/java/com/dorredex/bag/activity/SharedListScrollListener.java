package com.dorredex.bag.activity;

import android.widget.AbsListView;

import com.dorredex.bag.util.NetworkUtil;

/**
 * Loads the next page of the server's upload history when the list comes to rest at its last row,
 * in the unfiltered view only.
 */
class SharedListScrollListener implements AbsListView.OnScrollListener {

	final SharedListActivity activity;

	SharedListScrollListener(SharedListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.currentFilter == -1 && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& NetworkUtil.isNetworkAvailable(activity)) {
			activity.currentPage++;
			activity.requestUploadStatus(activity.currentPage);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
