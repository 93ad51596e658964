/*
 * Serves a fixed list of page views to a JazzyViewPager, adding each page at child index 0 when it
 * is instantiated and removing it when it is destroyed. Each instantiated page is also registered
 * with the pager under its position. The page view itself is the key object, so isViewFromObject
 * compares by identity.
 */
package com.dorredex.bag.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;

import java.util.List;

/**
 * Viewpager Adapter
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> pages = null;
	private JazzyViewPager viewPager;

	public GuidePageAdapter(JazzyViewPager viewPager, List<View> list) {
		this.viewPager = viewPager;
		pages = list;

	}

	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pages.get(arg1));
	}

	public int getCount() {
		// A null page list counts as zero pages.
		if (pages == null) {
			return 0;
		} else {
			return pages.size();
		}
	}

	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(pages.get(arg1), 0);
		viewPager.setObjectForPosition(pages.get(arg1), arg1);
		return pages.get(arg1);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
