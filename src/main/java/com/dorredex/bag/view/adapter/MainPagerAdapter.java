/*
 * Serves a fixed list of views to a ViewPager, using each view as its own page key. getCount reads
 * the list directly, so the list passed in must not be null.
 */
package com.dorredex.bag.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Viewpager Adapter
 */
public class MainPagerAdapter extends PagerAdapter {

	private List<View> views;

	public MainPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView(views.get(arg1));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup arg0, int arg1) {
		try {
			// A view with no parent is added at index 0. A view that still has a parent is only
			// detached from it in this call. The same view is returned either way.
			if (views.get(arg1).getParent() == null) {
				arg0.addView(views.get(arg1), 0);
			} else {
				((ViewGroup) views.get(arg1).getParent()).removeView(views
						.get(arg1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return views.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
