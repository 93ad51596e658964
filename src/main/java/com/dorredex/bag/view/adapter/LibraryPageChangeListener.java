package com.dorredex.bag.view.adapter;

import android.support.v4.view.ViewPager;

/**
 * Records the selected page in the holder, so a rebuilt pager reopens on it.
 */
class LibraryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final LibraryViewHolder holder;

    LibraryPageChangeListener(LibraryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageSelected(int position) {
        holder.currentPage = position;
    }
}
