/*
 * Hosts the main screen's tabbed ViewPager with a styled sliding tab strip. onCreate picks the tab
 * titles from the post status in preferences, onViewCreated wires the pager, adapter and strip and
 * may jump to the last tab, and onDetach drops these references. Update start and finish are
 * forwarded to the host activity's UpdateCallback, which slides the strip back into place or up by
 * headerHeight. Read marks and resets are routed to the KnowledgeFragment at pager index 0.
 */
package com.dorredex.bag.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.callback.UpdateCallback;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页的fragment容器
 * 
 */
public class MainTabsColorsFragment extends Fragment implements UpdateCallback {
	
	private PagerSlidingTabStrip tabStrip;
	private MainTabsPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	List<MainTabItem> tabItems = new ArrayList<MainTabItem>();
	
	/**
	 * False when the post status is 0, true when it is 1, and left true for any other status.
	 */
	boolean hasReview = true;
	
	private int headerHeight;
	/**
	 * Replaces any previous tabs with one per title, all in the primary and icon colours. A null
	 * titles array makes the loop throw, which onCreate catches, leaving no tabs.
	 */
	private void createTabs(String[] titles) {
		if (tabItems != null) {
			if (tabItems.size() != 0) {
				tabItems.clear();
			}
		}
		for (String title : titles) {
			tabItems.add(new MainTabItem(this, title, getResources().getColor(R.color.primary), getResources().getColor(R.color.icons)));
		}
	}

	public static MainTabsColorsFragment newInstance() {
		return new MainTabsColorsFragment();
	}

	private void styleTabStrip() {
		tabStrip.setIndicatorColor(getResources().getColor(
				R.color.primary_dark));
		tabStrip.setDividerColor(0);
		tabStrip.setBackgroundColor(getResources().getColor(R.color.primary));
		// Sizes are given in dp and converted to whole pixels by truncation: at a density of 1.5,
		// the 5 dp indicator becomes 7.5 px, cast to 7.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics()));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics()));
		tabStrip.setSelectedTextColor(Color.WHITE);
		tabStrip.setTextColor(getResources().getColor(R.color.tab_default_text));
		tabStrip.setTextSize(DeviceUtil.getDimensionPixelSize(getActivity(),
				R.dimen.abc_text_size_title_material_toolbar));
	}

	/**
	 * Switches to the last tab with a smooth scroll when the flag is true. With no arguments,
	 * getArguments() is null, and the resulting exception is only logged.
	 */
	private void selectAwesomeTabIfRequested() {
		try {
			if (getArguments().containsKey("switch_to_awesome_list")
					&& getArguments()
							.getBoolean("switch_to_awesome_list", false)) {
				viewPager.setCurrentItem(tabItems.size() - 1, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(14)
	@Override
	public void onUpdateStart() {
		// With no callback the strip is not animated either.
		if (callback != null) {
			callback.onUpdateStart();
			tabStrip.animate().translationY(0)
					.setInterpolator(new DecelerateInterpolator(2f)).start();
		}
	}
	
	
	public void setHeaderHeight(int height) {
		headerHeight = height;
	}
	
	@TargetApi(14)
	@Override
	public void onFinish() {
		// Slides the strip up by headerHeight, so 120 gives a translation of -120 px. headerHeight
		// stays 0 until setHeaderHeight is called, and the strip then does not move.
		if (callback != null) {
			callback.onFinish();
			tabStrip.animate()
					.translationY(- headerHeight)
					.setInterpolator(new AccelerateInterpolator(2f)).start();
		}
	}

	/**
	 * Only acts while the first tab is showing, passing the list position to the KnowledgeFragment
	 * that pagerAdapter returns for index 0.
	 */
	public void markKpRead(int position) {
		final int currentPostion = viewPager.getCurrentItem();
		if (currentPostion == 0) {
			KnowledgeFragment fragment = (KnowledgeFragment) pagerAdapter
					.getItem(0);
			fragment.markKpRead(position);
		}
	}

	/**
	 * Reloads the first tab's list in its default order and switches the pager to that tab.
	 */
	public void resetToFirstTab() {
		KnowledgeFragment fragment = (KnowledgeFragment) pagerAdapter
				.getItem(0);
		fragment.reloadDefaultOrder();
		viewPager.setCurrentItem(0);
	}

	private UpdateCallback callback;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// An activity that does not implement UpdateCallback leaves callback null, and onUpdateStart
			// and onFinish then do nothing.
			callback = (UpdateCallback) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Status 0 or 1 chooses the tab title array; any other value leaves tabNames null.
		int tabCaseId = BagApplication.getSPNormal().getPostStatus();
		String[] tabNames = null;
		if (tabCaseId == 0) {
			tabNames = getResources().getStringArray(R.array.main_fragment_without_review);
			hasReview = false;
		} else if (tabCaseId == 1) {
			tabNames = getResources().getStringArray(R.array.main_fragment_has_review);
			hasReview = true;
		}

		try {
			createTabs(tabNames);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_viewpager_fragment_layout,
				container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// markKpRead and resetToFirstTab need viewPager, so they must not be called after this.
		callback = null;
		viewPager = null;
		tabItems = null;
		tabStrip = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		

		viewPager = (ViewPager) view.findViewById(R.id.tab_fragment_vp);
		pagerAdapter = new MainTabsPagerAdapter(this,
				this.getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip = (PagerSlidingTabStrip) view
				.findViewById(R.id.sliding_tabs_ref);
		tabStrip.setViewPager(viewPager);
		// Runs after the adapter is set, so the last tab index already exists.
		selectAwesomeTabIfRequested();
		styleTabStrip();
	}

}
