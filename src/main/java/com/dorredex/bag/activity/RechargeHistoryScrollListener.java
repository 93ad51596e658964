/*
 * Requests the next recharge history page when the user scrolls down to the last row, with
 * activity.loading guarding against duplicate requests.
 */
package com.dorredex.bag.activity;

import android.support.v7.widget.RecyclerView;

class RechargeHistoryScrollListener extends RecyclerView.OnScrollListener {

	final RechargeHistoryActivity activity;

	RechargeHistoryScrollListener(final RechargeHistoryActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx,int dy) {
		super.onScrolled(recyclerView, dx, dy);
		int lastVisibleItem = activity.layoutManager.findLastVisibleItemPosition();

		// Despite its name, this is the total item count. With 20 items, a last visible position
		// of 19 while scrolling down loads page plus one.
		int visibleItemCount = activity.layoutManager.getItemCount();
		if (lastVisibleItem >= visibleItemCount - 1 && dy > 0 && !activity.loading) {
			// This is set before loading, and the handler clears it when the page message arrives.
			activity.loading = true;
			activity.loadPage(++activity.page);
		}
	}

}
