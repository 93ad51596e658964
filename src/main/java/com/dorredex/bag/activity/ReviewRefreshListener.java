/*
 * Swipe-refresh handler that restarts the review list at page 1 and loads that page in the
 * background.
 */
package com.dorredex.bag.activity;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class ReviewRefreshListener implements OnRefreshListener {

	final ReviewFragment fragment;

	ReviewRefreshListener(final ReviewFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.page = 1;
		fragment.loadPageInBackground(fragment.page);
	}

}
