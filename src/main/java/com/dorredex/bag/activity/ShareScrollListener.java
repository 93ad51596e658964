package com.dorredex.bag.activity;

import android.support.v7.widget.RecyclerView;

/**
 * 向下滚动时收起排序按钮、向上时显示；滚到底部时请求下一页（what 2），loading 由 ShareFragmentHandler 清除
 */
class ShareScrollListener extends RecyclerView.OnScrollListener {

	final ShareFragment fragment;

	ShareScrollListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		if (dy > 0) {
			fragment.hideFab();
		} else if (dy < 0) {
			fragment.showFab();
		}
		int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();
		int itemCount = fragment.layoutManager.getItemCount();
		if (lastVisibleItem >= itemCount - 1 && dy > 0 && !fragment.loading) {
			fragment.loading = true;
			fragment.loadKnowledgeList(2, fragment.orgId, fragment.orderType + 1, ++fragment.currentPage, false);
		}
	}
}
