/*
 * Maps list scroll direction to the fragment's host: scrolling up calls onFinish and scrolling
 * down calls onUpdateStart, each only when a host is attached.
 */
package com.dorredex.bag.fragment;

import android.widget.AbsListView;

import com.dorredex.bag.view.dialog.ScrollDirectionListener;

class IntegralLevelScrollListener extends ScrollDirectionListener {
	final IntegralLevelFragment integralLevelFragment;
	IntegralLevelScrollListener(final IntegralLevelFragment integralLevelFragment) {
		this.integralLevelFragment = integralLevelFragment;
	}

	@Override
	public void onScrollUp() {
		if(integralLevelFragment.host!=null){
			integralLevelFragment.host.onFinish();
		}
	}

	@Override
	public void onScrollDown() {
		if(integralLevelFragment.host!=null){
			integralLevelFragment.host.onUpdateStart();
		}
	}

	/**
	 * Left empty and without a super call, so scroll state changes are ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
}
