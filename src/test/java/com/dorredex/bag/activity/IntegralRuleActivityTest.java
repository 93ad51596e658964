package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launch.AppHost;
import stub.backend.BackendServer;

/** Points levels and rules, opened from the level on the main screen's user card. */
@RunWith(RobolectricTestRunner.class)
public class IntegralRuleActivityTest {

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
	}

	private static String rowText(ListView list, int position, int textId) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	@Test
	public void levelsAndRulesAreListed() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.honor_user_level_im).performClick();
		Activity rules = host.waitForScreen(IntegralRuleActivity.class, 3000);
		ListView levelList = (ListView) rules.findViewById(R.id._integral_level_list);
		ListView ruleList = (ListView) rules.findViewById(R.id._integral_description_list);
		host.waitFor(() -> levelList.getAdapter() != null && ruleList.getAdapter() != null, 3000);

		ListAdapter levels = levelList.getAdapter();
		assertEquals(4, levels.getCount());
		assertEquals("书童", rowText(levelList, 0, R.id.settings_score_name));
		assertEquals("2000以上", rowText(levelList, 3, R.id.settings_score_lrange));
		assertEquals(3, ruleList.getAdapter().getCount());
		assertEquals("每日登录", rowText(ruleList, 0, R.id.integral_rule_name));
		assertEquals("每天第一次登录加2分", rowText(ruleList, 0, R.id.integral_rule_desc));

		ViewGroup tabs = (ViewGroup) ((ViewGroup) rules.findViewById(R.id.sliding_tabs)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) rules.findViewById(R.id.integral_rule_main_pager)).getCurrentItem());
	}
}
