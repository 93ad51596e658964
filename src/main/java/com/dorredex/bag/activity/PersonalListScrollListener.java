package com.dorredex.bag.activity;

import android.widget.AbsListView;

/**
 * 学习历史滑到底部时加载下一页；isLoading 由 PersonalListMessageHandler 的 arg1 7 清除
 */
class PersonalListScrollListener implements AbsListView.OnScrollListener {

	final PersonalListActivity activity;

	PersonalListScrollListener(PersonalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.listMode == 1 && !activity.isLoading
				&& activity.knowledgeAdapter != null && view.getLastVisiblePosition() >= view.getCount() - 1) {
			activity.isLoading = true;
			activity.requestSyncPage(++activity.pageIndex);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
