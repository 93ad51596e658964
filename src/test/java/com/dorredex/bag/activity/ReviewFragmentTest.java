package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import launch.AppHost;

/** The review tab ("点评") of the knowledge main screen: the comments written in the user's company. */
@RunWith(RobolectricTestRunner.class)
public class ReviewFragmentTest {

	/** The tab's fragment is a process-wide singleton; each test is a new process. */
	@Before
	public void newProcess() throws Exception {
		Field instance = ReviewFragment.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private AppHost host;

	@After
	public void leaveTheApp() {
		host.close();
	}

	private static ListView reviews(final AppHost host, boolean firstVisit) {
		Activity main;
		if (firstVisit) {
			main = ModelFragmentTest.knowledgeMain(host, "点评");
		} else {
			// the guide shows on the first visit only
			MaterialMain.start(host.current(), null, 0, false);
			main = host.waitForScreen(MaterialMain.class, 3000);
			ModelFragmentTest.find(main.getWindow().getDecorView(), "点评").performClick();
			host.idle(500);
		}
		final ListView list = (ListView) main.findViewById(R.id.main_review_lv);
		assertTrue(host.waitFor(() -> list.getCount() == 2, 20000));
		host.idle(1000);
		return list;
	}

	@Test
	public void companyCommentsNewestFirstOpenTheirPoint() {
		host = AppHost.loggedIn("13800000001", "abc123");
		ListView list = reviews(host, true);
		assertTrue(host.screenText(), host.screenText().contains(
				"李娜 | 2 | 讲得很清楚，收藏了 | 安全生产第一课 | 张伟 | 2 | 新人必看 | 叉车操作要点"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(104, host.waitForScreen(KpDetailActivity.class, 3000).getIntent().getIntExtra("kpId", 0));
	}

	@Test
	public void cachedFirstPageShowsOnceAndTheEndSaysSo() throws Exception {
		host = AppHost.loggedIn("13800000001", "abc123");
		reviews(host, true);
		host.current().finish();
		host.waitForScreen(HonorMainActivity.class, 3000);
		ListView list = reviews(host, false);
		assertEquals(2, list.getCount());

		((AbsListView.OnScrollListener) ModelFragmentTest.listener(list, AbsListView.class, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(host.waitFor(() -> host.screenText().contains("没有更多了~"), 20000));
	}
}
