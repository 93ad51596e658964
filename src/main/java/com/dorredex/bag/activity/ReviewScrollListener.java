/*
 * Calls ReviewFragment.loadNextPage when the list comes to rest with its last row visible. The
 * fragment's loading flag stops a new request while one is pending, and ReviewHandler clears the
 * flag when an appended page arrives.
 */
package com.dorredex.bag.activity;

import android.widget.AbsListView;

import java.lang.ref.WeakReference;

class ReviewScrollListener implements AbsListView.OnScrollListener {

    /**
     * Held weakly so the listener does not keep the fragment alive.
     */
    WeakReference<ReviewFragment> fragmentRef;

    public ReviewScrollListener(ReviewFragment fragment) {
        this.fragmentRef = new WeakReference<ReviewFragment>(fragment);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // 判断滚动到底部
        try {
            // This is checked only when scrolling stops, so one fling to the bottom yields one
            // request. Example: 20 rows with the last one visible gives position 19 == 20 - 1.
            if (view.getLastVisiblePosition() == (view.getCount() - 1) && scrollState == SCROLL_STATE_IDLE) {
                ReviewFragment fragment = fragmentRef.get();
                if (!fragment.loading) {//加载完毕后在加载
                    fragment.loading = true;
                    fragment.loadNextPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
