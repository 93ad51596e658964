/*
 * On pull-to-refresh, resets the activity's currentPage to 1 before passing it to deleteFocus, so
 * that call always receives page 1.
 */
package com.dorredex.bag.activity.more;

import android.support.v4.widget.SwipeRefreshLayout;

class FocusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final FocusListActivity activity;
	
	FocusRefreshListener(FocusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.currentPage = 1;
		activity.deleteFocus(activity.currentPage);
	}
}
