package com.dorredex.bag.im.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;

import java.util.List;

/**
 * Pager adapter over the face grids. Each page is registered with the JazzyViewPager as it is
 * created, so the transition effect can find it.
 */
public class FacePageAdeapter extends PagerAdapter {

	private List<View> pages;
	private JazzyViewPager viewPager;

	public FacePageAdeapter(List<View> pages, JazzyViewPager viewPager) {
		this.pages = pages;
		this.viewPager = viewPager;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		container.addView(page);
		viewPager.setObjectForPosition(page, position);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
