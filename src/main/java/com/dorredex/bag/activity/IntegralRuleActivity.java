/*
 * Shows a two-page screen of points levels and points rules, with a tab strip above the pages and
 * a toolbar whose up button closes the screen. setupPager builds the toolbar, the pager and the
 * tab strip in that order. It also picks the first page from the launching intent's action. As an
 * UpdateCallback, the activity slides the toolbar and tab strip up by the toolbar's height in
 * onFinish and back to rest in onUpdateStart.
 */
package com.dorredex.bag.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.jallevan.bag.R;
import com.dorredex.bag.callback.UpdateCallback;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.view.widget.PagerSlidingTabStrip;

/**
 * 积分等级和积分规则Activity
 */
public class IntegralRuleActivity extends ActionBarActivity implements
		Toolbar.OnMenuItemClickListener, UpdateCallback {
	/**
	 * 启动积分等级Activity
	 */
	public static void start2(Context context) {
		// Builds an explicit intent with no action, so the pager opens on the first page.
		Intent intent = new Intent();
		intent.setClass(context, IntegralRuleActivity.class);
		context.startActivity(intent);
	}

	private Toolbar toolbar; // Activity标题栏
	private PagerSlidingTabStrip tabStrip;
	static final String[] tabTitles = { "积分等级", "积分说明" };

	/**
	 * 绑定Toolbar，设置返回按钮。
	 */
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.integral_rule_toolbar);
		setSupportActionBar(toolbar);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_rule_main_rl);
		// setupPager looks views up by id, so it must run after setContentView has inflated the
		// layout.
		setupPager();
	}

	private void setupPager() {
		setupToolbar();
		ViewPager mPager = (ViewPager) findViewById(R.id.integral_rule_main_pager);
		mPager.setAdapter(new IntegralRulePagerAdapter(this,
				getSupportFragmentManager()));
		// The tab depends only on the action: "com.dorredex.bag.push.history" opens index 1, and
		// any other action, including none, opens index 0.
		String curTab = getIntent().getAction();
		if (curTab != null && "com.dorredex.bag.push.history".equals(curTab)) {
			mPager.setCurrentItem(1);
		} else {
			mPager.setCurrentItem(0);
		}

		// The pager already has its adapter and current item here, so the strip is bound to a
		// ready pager.
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
		tabStrip.setViewPager(mPager);
		tabStrip
				.setOnPageChangeListener(new IntegralRulePageChangeListener(this));
		setupTabStrip();
	}

	private void setupTabStrip() {
		tabStrip.setIndicatorColor(getResources().getColor(
				R.color.primary_dark));
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setBackgroundColor(getResources().getColor(R.color.primary));

		// applyDimension converts dp to pixels and the cast truncates. At density 1.5, the 1dp
		// underline gives 1.5, which becomes 1px, and the 5dp indicator gives 7.5, which becomes
		// 7px.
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
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			// Returning false tells the toolbar the item was not handled here.
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			// Items other than the up button go to the default handling.
			return super.onOptionsItemSelected(item);
		}
	}

	@TargetApi(12)
	@Override
	public void onFinish() {
		// Both views move up by the toolbar's height, including the tab strip. The toolbar
		// accelerates harder (factor 4) than the strip (factor 2).
		toolbar.animate().translationY(-toolbar.getHeight())
				.setInterpolator(new AccelerateInterpolator(4));
		tabStrip.animate().translationY(-toolbar.getHeight())
				.setInterpolator(new AccelerateInterpolator(2)).start();

	}

	@TargetApi(14)
	@Override
	public void onUpdateStart() {
		// Moving both views back to translation 0 undoes onFinish, and deceleration eases them
		// into place.
		toolbar.animate().translationY(0)
				.setInterpolator(new DecelerateInterpolator(4));
		tabStrip.animate().translationY(0)
				.setInterpolator(new DecelerateInterpolator(2)).start();

	}
}
