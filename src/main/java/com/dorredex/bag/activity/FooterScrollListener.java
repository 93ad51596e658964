/*
 * Hides the footer view while the list is scrolled to its end and shows it otherwise.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.AbsListView;

class FooterScrollListener implements AbsListView.OnScrollListener {
	private final LeftFragment fragment;
	private final View footerView;

	FooterScrollListener(LeftFragment fragment, View footerView) {
		this.fragment = fragment;
		this.footerView = footerView;
	}

	@Override
	public void onScrollStateChanged(
			AbsListView view,int scrollState) {
	}
	@Override  
	public void onScroll(AbsListView absListView, int first,
			int visible, int count) { 
		// The last item is on screen when first plus visible equals count, e.g. first 7, visible
		// 3, count 10; an empty list (0 + 0 == 0) also hides the footer.
		if ((first + visible) == (count)) {
			footerView.setVisibility(View.GONE);
		} else {
			footerView.setVisibility(View.VISIBLE);
		}
	}    
}
