/*
 * Supplies the pages of the proclamation pager: position 0 is a proclamation list and position 1 a
 * notice list, with tab titles taken from TAB_TITLES.
 */
package com.dorredex.bag.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorredex.bag.fragment.NoticeFragment;
import com.dorredex.bag.fragment.ProclamationFragment;

final class ProclamationPagerAdapter extends FragmentPagerAdapter {

	final ProclamationActivity activity;

	public ProclamationPagerAdapter(final ProclamationActivity activity,FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// getItem handles only positions 0 and 1 and returns null for any other, so this count
		// must match those two cases.
		return ProclamationActivity.TAB_TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		BaseNoticeViewFragment fragment = null;
		switch (position){
			case 0:
				fragment = new ProclamationFragment();
				break;
			case 1:
				fragment = new NoticeFragment();
				break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array; for example, position 3 with 2 titles reads
		// title 1.
		return ProclamationActivity.TAB_TITLES[position % ProclamationActivity.TAB_TITLES.length];
	}
}
