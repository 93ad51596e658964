package com.dorredex.bag.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cy;

class InfinitiSubPageScrollListener extends cy {
    final InfinitiSubPageFragment fragment;

    InfinitiSubPageScrollListener(InfinitiSubPageFragment infinitisubpagefragment) {
        super();
        fragment = infinitisubpagefragment;
    }

    @Override
    public void a(RecyclerView recyclerview, int i) {
        // Idle at the end of the list: load the next page
        if (i == 0 && fragment.layoutManager.r() + fragment.layoutManager.j() >= fragment.layoutManager.z() && !fragment.loadingMore) {
            // Set before the request so that later callbacks cannot start a second load.
            fragment.loadingMore = true;
            fragment.cacheEnabled = false;
            fragment.needNetwork = true;
            fragment.showLoadingMore();
            // pageIndex is increased first, so from 1 the request is for page 2.
            fragment.requestPage(fragment.kpId, ++fragment.pageIndex, 1);
            // From page 11 on (11 * 10 = 110 > 100), the next local level is loaded as well.
            if (fragment.pageIndex * 10 > 100) {
                fragment.loadLocalPage(++fragment.level);
            }
        }
        super.a(recyclerview, i);
    }

    @Override
    public void a(RecyclerView recyclerview, int i, int j) {
        super.a(recyclerview, i, j);
        try {
            // Steps level back down but never below 1, and the reloading flag stops this from
            // repeating.
            if (fragment.layoutManager.j() <= 0 && fragment.level >= 2 && !fragment.reloading) {
                fragment.reloading = true;
                fragment.loadLocalPage(--fragment.level);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
