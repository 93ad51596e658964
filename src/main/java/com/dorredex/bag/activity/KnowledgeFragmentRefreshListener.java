/*
 * Swipe-to-refresh resets the fragment to page 1 and loads that page asynchronously.
 */
package com.dorredex.bag.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class KnowledgeFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final KnowledgeFragment fragment;

	KnowledgeFragmentRefreshListener(KnowledgeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh()
	{
		fragment.pageNumber = 1;
		// 请求第一页数据
		fragment.loadPageAsync(fragment.pageNumber);
	}
}
