/*
 * Loads the next page of user search results when the list comes to rest at its end. The
 * fragment's hasMoreResults field guards against a second request, and pageIndex counts pages.
 */
package com.dorredex.bag.activity;

import android.support.v7.widget.RecyclerView;

class PeopleMainScrollLoader extends RecyclerView.OnScrollListener {

	final PeopleMainFragment activity;

	PeopleMainScrollLoader(final PeopleMainFragment activity){
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (activity.loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
			// This is the position just past the last visible row: first visible 4 plus 6 children
			// gives 10, which reaches an item count of 10 and starts a load.
			int lastItem = activity.bottomLayoutManager.getChildCount()
					+ activity.bottomLayoutManager.findFirstVisibleItemPosition();
			int allCount = activity.bottomLayoutManager.getItemCount();
			if (lastItem >= allCount) {
				// hasMoreResults serves as the in-flight guard, set before the request so that a
				// later idle event cannot start another.
				if (!activity.hasMoreResults) {
					activity.hasMoreResults = true;
					try {
						// pageIndex is pre-incremented, so the request asks for the next page. On
						// an exception it is rolled back, never below 1, and the guard is cleared
						// so a later scroll can retry. An empty keyword sends nothing, yet the
						// guard stays set.
						if (!"".equals(activity.searchKeyword))
							activity.searchUsers(activity.searchKeyword,
									++activity.pageIndex);
					} catch (Exception e) {
						e.printStackTrace();
						if (activity.pageIndex > 1) {
							activity.pageIndex--;
						}
						activity.hasMoreResults = false;
					}
				}
			}
		}
	}

}
