/*
 * Pages the sub-page list from scroll events. Stopping at the end of the list loads the next page,
 * and past page ten each new page also raises the level. Reaching the top while level is 2 or more
 * lowers it by one. The isLoading and reloading flags keep one scroll from starting the same load
 * twice.
 */
package com.dorredex.bag.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

class InfinitiSubPageScrollListener extends OnScrollListener {
    final InfinitiSubPageFragment fragment;

    InfinitiSubPageScrollListener(InfinitiSubPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        // Idle at the end of the list: load the next page
        if (i == 0 && fragment.layoutManager.getChildCount() + fragment.layoutManager.findFirstVisibleItemPosition() >= fragment.layoutManager.getItemCount() && !fragment.isLoading) {
            // For example, with 30 items, 5 visible children and the first visible at 25, 5 + 25 =
            // 30 meets the count, so the load starts.
            fragment.isLoading = true;
            fragment.cacheEnabled = false;
            fragment.needNetwork = true;
            fragment.showProgress();
            fragment.loadKpList(fragment.categoryId, ++fragment.pageNumber, 1);
            // Page 11 gives 110 > 100 and raises the level, and so does each later page; page 10
            // gives exactly 100 and does not.
            if (fragment.pageNumber * 10 > 100) {
                fragment.loadPageSafely(++fragment.level);
            }
        }
        super.onScrollStateChanged(recyclerview, i);
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j) {
        super.onScrolled(recyclerview, i, j);
        try {
            if (fragment.layoutManager.findFirstVisibleItemPosition() <= 0 && fragment.level >= 2 && !fragment.reloading) {
                fragment.reloading = true;
                fragment.loadPageSafely(--fragment.level);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
