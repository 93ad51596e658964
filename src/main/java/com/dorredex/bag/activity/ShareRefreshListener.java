package com.dorredex.bag.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从第一页重新请求（what 1），下拉控件自带指示，不再显示进度条
 */
class ShareRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final ShareFragment fragment;

	ShareRefreshListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.currentPage = 1;
		fragment.loadKnowledgeList(1, fragment.orgId, fragment.orderType + 1, fragment.currentPage, true);
	}
}
