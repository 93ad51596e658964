package com.dorredex.bag.activity;

import android.widget.AbsListView;

/**
 * Loads the next page of the feed once scrolling stops with the last row in view. The fragment's
 * loaded flag holds off further requests until the handler has the result (message 2).
 */
class KnowledgeFragmentScrollListener implements AbsListView.OnScrollListener {

	final KnowledgeFragment fragment;

	KnowledgeFragmentScrollListener(KnowledgeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !fragment.loaded) {
			fragment.loaded = true;
			fragment.listView.addFooterView(fragment.footerView);
			fragment.loadNextPage(fragment.defaultOrder);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
