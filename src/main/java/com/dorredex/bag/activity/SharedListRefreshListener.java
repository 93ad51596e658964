/*
 * Pull-to-refresh on the shared list restarts at page 1 and reloads through the current filter. 11
 * reloads done items, -2 processing and -3 uploading, and any other value calls
 * refreshIfOnline(false).
 */
package com.dorredex.bag.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class SharedListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final SharedListActivity activity;
	
	SharedListRefreshListener(SharedListActivity activity){
		
		this.activity = activity;
	}
	
		@Override
		public void onRefresh() {
			//重置当前要加载的页码
			activity.currentPage = 1;
			if (activity.currentFilter == 11) {
				activity.filterDone();
			} else if (activity.currentFilter == -2) {
				activity.filterProcessing();
			} else if (activity.currentFilter == -3) {
				activity.filterUploading();
			} else {
				activity.refreshIfOnline(false);
			}
		}
		
	}
