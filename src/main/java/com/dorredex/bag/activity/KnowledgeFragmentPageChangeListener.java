package com.dorredex.bag.activity;

import android.support.v4.view.ViewPager;

/**
 * Follows the flowers carousel: the page shown becomes the fragment's counter and its point's
 * title is written under the pictures.
 */
class KnowledgeFragmentPageChangeListener implements ViewPager.OnPageChangeListener {

	final KnowledgeFragment fragment;

	KnowledgeFragmentPageChangeListener(KnowledgeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.counter = position;
		if (fragment.flowerKnowledges != null && position < fragment.flowerKnowledges.size()) {
			fragment.topTitle.setText(fragment.flowerKnowledges.get(position).getTitle());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
