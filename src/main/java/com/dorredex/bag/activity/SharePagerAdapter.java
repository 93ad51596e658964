/*
 * Supplies one page per entry in the activity's orgTabs list to the org tab strip, and each
 * ShareTab builds the ShareFragment for its page.
 */
package com.dorredex.bag.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class SharePagerAdapter extends FragmentPagerAdapter {
	
	final ShareMainActivity activity;

	SharePagerAdapter(ShareMainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.orgTabs.get(position).getTitle();
	}
	
	@Override
	public Fragment getItem(int position) {
		return activity.orgTabs.get(position)
				.createFragment(position);
	}

	/**
	 * Every method reads orgTabs directly, so it must be set before the pager asks for its count.
	 */
	@Override
	public int getCount() {
		return activity.orgTabs.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		//不销毁页面，保留已创建的Fragment
	}
	
}
