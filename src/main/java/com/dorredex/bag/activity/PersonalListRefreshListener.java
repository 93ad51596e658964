/*
 * Swipe-refresh handler: in list mode 1 it restarts paging at page 1 and requests that page, and
 * in any other mode it stops the spinner at once.
 */
package com.dorredex.bag.activity;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class PersonalListRefreshListener implements OnRefreshListener {

	final PersonalListActivity activity;

	PersonalListRefreshListener(final PersonalListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if(activity.listMode == 1){
			if(activity.pageIndex != 1){
				activity.pageIndex = 1;
			}
			activity.requestSyncPage(activity.pageIndex);
		}else{
			activity.refreshLayout.setRefreshing(false);
		}
	}

}
