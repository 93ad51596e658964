/*
 * Shows a footer view while the list still has rows below the visible area, and hides it once the
 * last row scrolls into view; only onScroll acts.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.AbsListView;

class FooterScrollListener2 implements AbsListView.OnScrollListener {
    final RightFragment fragment;
    final View footerView;

    FooterScrollListener2(RightFragment fragment, View footerView) {
        this.fragment = fragment;
        this.footerView = footerView;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动到最后一个Item时隐藏，否则显示
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // Example: rows 10 to 19 visible out of 20 gives 10 + 10 == 20, so the footer is
            // hidden; an empty list (0 + 0 == 0) also hides it.
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
