/*
 * Page-change listener whose only override passes the selection to the base class, whose callbacks
 * are empty, so page changes cause no action.
 */
package com.dorredex.bag.activity;

import android.support.v4.view.ViewPager;

class ProclamationPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ProclamationActivity activity;

	ProclamationPageChangeListener(final ProclamationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
	}

}
