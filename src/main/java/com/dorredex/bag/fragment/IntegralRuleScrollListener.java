/*
 * Forwards scroll direction from the rule list to the host when one is attached: up calls onFinish
 * and down calls onUpdateStart.
 */
package com.dorredex.bag.fragment;

import android.widget.AbsListView;

import com.dorredex.bag.view.dialog.ScrollDirectionListener;

class IntegralRuleScrollListener extends ScrollDirectionListener {

	final IntegralRuleFragment integralRuleFragment;
	IntegralRuleScrollListener(final IntegralRuleFragment integralRuleFragment) {
		this.integralRuleFragment = integralRuleFragment;
	}
	@Override
	public void onScrollUp() {
		if(integralRuleFragment.host!=null){
			integralRuleFragment.host.onFinish();
		}
	}

	@Override
	public void onScrollDown() {
		if(integralRuleFragment.host!=null){
			integralRuleFragment.host.onUpdateStart();
		}
	}

	/**
	 * Scroll state changes are ignored, and super is not called.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
