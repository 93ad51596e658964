/*
 * Holds one tab's title and colour and builds the fragment for a pager position.
 */
package com.dorredex.bag.activity;

import android.support.v4.app.Fragment;

final class MainTabItem {
	private final MainTabsColorsFragment fragment;
	private final CharSequence title;
	private final int tabColor;
	@SuppressWarnings("unused") private final int tabIndex;

	MainTabItem(MainTabsColorsFragment fragment, CharSequence title, int index, int color) {
		this.fragment = fragment;
		this.title = title;
		this.tabIndex = index;
		this.tabColor = color;
	}

	/**
	 * The fragment is chosen by position, not by the item. With a review tab, 0 is the knowledge
	 * list with the tabs fragment as its callback, 1 the review page and 2 the model page; without
	 * it, 0 is knowledge and 1 is model. Any other position gives an empty Fragment.
	 */
	Fragment createFragment(boolean hasReview, int position) {
		Fragment fagment;
		//如果主页没有学习情况，则不显示学习情况这个tab项 
		if (hasReview) {
			switch (position) {
			case 0: 
				KnowledgeFragment kp = KnowledgeFragment.getInstance();
				kp.setCallback(fragment);
				fagment = kp;
				break;
			case 1: 
				fagment = ReviewFragment.getInstance();
				break;
			case 2:
				fagment = new ModelFragment(1);
				break;
			default:
				fagment = new Fragment(); 

			}
		} else {
			switch (position) {
			case 0: 
				fagment = KnowledgeFragment.getInstance();
				break;
			case 1:
				fagment = new ModelFragment(1);
				break;
			default:
				fagment = new Fragment();
			}
		}
		return fagment;
	}

	CharSequence getTitle() {
		return title;
	}
}
