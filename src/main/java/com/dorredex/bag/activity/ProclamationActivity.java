/*
 * Shows a two-page pager, switched by tabs, under a toolbar with a back arrow. setupPager first
 * sets up the toolbar and gives the pager its adapter. It opens page 1 when the launching intent's
 * action is the push-history action and page 0 otherwise, then binds and styles the tab strip.
 */
package com.dorredex.bag.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;

import com.jallevan.bag.R;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.view.widget.PagerSlidingTabStrip;

public class ProclamationActivity extends ActionBarActivity implements
		Toolbar.OnMenuItemClickListener {
	private PagerSlidingTabStrip tabStrip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.proclamation_activity_rl);
		setupPager();
	}

	private void setupPager() {
		setupToolbar();
		ViewPager mainPager = (ViewPager) findViewById(R.id.proclamation_main_pager);
		mainPager.setAdapter(new ProclamationPagerAdapter(this,
				getSupportFragmentManager()));
		
		String action = getIntent().getAction();
		// The null check comes first, so an intent with no action opens page 0.
		if(action != null && action.equals("com.dorredex.bag.push.history")){
			mainPager.setCurrentItem(1);
		}else {
			mainPager.setCurrentItem(0);
		}
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
		// The strip is bound after the current item is chosen, and the page-change listener is
		// given to the strip rather than to the pager.
		tabStrip.setViewPager(mainPager);
		tabStrip.setOnPageChangeListener(new ProclamationPageChangeListener(this));
		setupTabStrip();
	}

	private void setupToolbar() {
		// find toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.proclamation_toolbar);
		// setup toolbar
		setSupportActionBar(toolbar);

		toolbar.setOnMenuItemClickListener(this);

		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));

		// show back arrow
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void setupTabStrip() {
		tabStrip.setIndicatorColor(getResources().getColor(R.color.primary_dark));
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setBackgroundColor(getResources().getColor(R.color.primary));
		// Converts dp to pixels for this screen and truncates: 1dp at density 1.5 is 1.5px, stored
		// as 1; 5dp at density 2 gives 10.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics()));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics()));
		tabStrip.setSelectedTextColor(Color.WHITE);
		tabStrip.setTextColor(getResources().getColor(R.color.tab_default_text));
		tabStrip.setTextSize(DeviceUtil.getDimensionPixelSize(this,
				R.dimen.abc_text_size_title_material_toolbar));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in setupToolbar arrives as android.R.id.home and closes the screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Two titles, for notices and messages, one for each of the two page indexes setupPager can
	 * select.
	 */
	static final String[] TAB_TITLES = new String[] { "公告", "消息" };
}
