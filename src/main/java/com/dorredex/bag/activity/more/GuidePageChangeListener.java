package com.dorredex.bag.activity.more;

import android.support.v4.view.ViewPager;

/**
 * 引导页翻页监听器：记录当前显示的引导页
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final NewSplashActivity activity;

	GuidePageChangeListener(NewSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentGuideItem = position;
	}
}
