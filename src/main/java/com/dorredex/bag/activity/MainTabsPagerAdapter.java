/*
 * Pager adapter that reads its count, titles and fragments from the host fragment's tabItems list,
 * asking each item to build the fragment for its position.
 */
package com.dorredex.bag.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class MainTabsPagerAdapter extends FragmentPagerAdapter {
	private final MainTabsColorsFragment fragment;


	MainTabsPagerAdapter(MainTabsColorsFragment fragment, FragmentManager manager) {
		super(manager);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		// hasReview is read when the fragment is created; FragmentPagerAdapter calls getItem only
		// when no fragment exists yet for the position.
		return fragment.tabItems.get(position).createFragment(fragment.hasReview, position);
	}

	@Override
	public int getCount() {
		return fragment.tabItems.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragment.tabItems.get(position).getTitle();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		//Override destroyItem with no actions to avoid destroyed by viewPager when fragment returned.
	}

}
