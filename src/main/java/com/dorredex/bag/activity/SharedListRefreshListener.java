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
			if (activity.listType == 11) {
				activity.refreshType11List();
			} else if (activity.listType == -2) {
				activity.refreshTypeMinus2List();
			} else if (activity.listType == -3) {
				activity.refreshTypeMinus3List();
			} else {
				activity.loadSharedList(false);
			}
		}
		
	}
