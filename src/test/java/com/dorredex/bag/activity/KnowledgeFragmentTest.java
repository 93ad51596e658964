package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Role;
import com.dorredex.bag.engine.DiskLruCache;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

/** The knowledge feed, the first tab of the knowledge main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeFragmentTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Opens the knowledge main screen as the dashboard's library card does, past its guide. */
	static KnowledgeFragment openFeed(AppHost host) {
		ArrayList<Role> roles = new ArrayList<Role>();
		Role role = new Role();
		role.setId(1);
		role.setNodeName("仓管员");
		roles.add(role);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialMain.class);
		intent.putParcelableArrayListExtra("kp_library", roles);
		// The feed fragment is a static singleton and outlives a test in this JVM (an app process
		// has one application): its engine would keep an earlier test's account preferences.
		KnowledgeFragment.getInstance().knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);
		host.open(intent, -1);
		host.waitForScreen(MainGuideActivity.class, 2000).findViewById(R.id.main_guide_root).performClick();
		final MaterialMain main = host.waitForScreen(MaterialMain.class, 2000);
		final KnowledgeFragment feed = KnowledgeFragment.getInstance();
		host.waitFor(() -> feed.getActivity() == main && feed.knowledgeAdapter.getCount() > 0
				&& feed.listView.getChildCount() > 2, 5000);
		return feed;
	}

	static List<Integer> ids(KnowledgeFragment feed) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < feed.knowledgeAdapter.getCount(); i++) {
			ids.add(((KnowledgePoint) feed.knowledgeAdapter.getItem(i)).getKpID());
		}
		return ids;
	}

	private void scrollToEnd(KnowledgeFragment feed) {
		feed.listView.setSelection(feed.listView.getCount() - 1);
		host.idle(100);
		new KnowledgeFragmentScrollListener(feed).onScrollStateChanged(feed.listView, 0);
	}

	@Test
	public void feedShowsCarouselAndNewestPageThenLoadsMore() {
		final KnowledgeFragment feed = openFeed(host);
		assertEquals("安全生产第一课", feed.topTitle.getText().toString());
		assertEquals(2, feed.topPager.getAdapter().getCount());
		assertEquals(Arrays.asList(103, 104, 105), ids(feed));

		scrollToEnd(feed);
		host.waitFor(() -> feed.knowledgeAdapter.getCount() > 3, 5000);
		assertEquals(Arrays.asList(103, 104, 105, 106, 107), ids(feed));

		scrollToEnd(feed);
		assertTrue(host.waitFor(() -> host.screenText().contains("没有更多的知识点了~"), 5000));
		assertEquals(5, feed.knowledgeAdapter.getCount());
	}

	@Test
	public void hotOrderThenPullToRefreshCountsTheNewerPoints() {
		final KnowledgeFragment feed = openFeed(host);
		feed.getView().findViewById(R.id.order_by_material).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		host.waitFor(() -> ids(feed).get(0) == 105, 5000);
		assertEquals(Arrays.asList(105, 103, 107), ids(feed));

		// the refresh asks for the newest page: the first point shown before is now third
		new KnowledgeFragmentRefreshListener(feed).onRefresh();
		assertTrue(host.waitFor(() -> host.screenText().contains("刷新了2条"), 30000));
		assertEquals(Arrays.asList(103, 104, 105), ids(feed));
	}

	private KnowledgeFragment reopenFeed() {
		host.close();
		host = AppHost.launchReturning(); // the stored token logs in again
		host.waitForScreen(HonorMainActivity.class, 10000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialMain.class);
		final MaterialMain main = host.open(intent, -1); // no guide the second time
		final KnowledgeFragment feed = KnowledgeFragment.getInstance();
		host.waitFor(() -> feed.getActivity() == main && feed.knowledgeAdapter.getCount() > 0, 5000);
		host.idle(1000);
		return feed;
	}

	@Test
	public void cachedPageIsShownAndReloadedOnlyWhenTheServerHasNewerPoints() {
		openFeed(host);
		File page = DiskLruCache.getDiskCacheFile(RuntimeEnvironment.getApplication(), "file",
				DiskLruCache.hashKeyForDisk("knowlesgePage-11") + ".0");
		assertTrue(page.exists());
		long written = System.currentTimeMillis() - 60000;
		page.setLastModified(written);

		KnowledgeFragment feed = reopenFeed();
		assertEquals(Arrays.asList(103, 104, 105), ids(feed));
		assertEquals(written / 1000, page.lastModified() / 1000); // nothing newer: kept

		page.setLastModified(Timestamp.valueOf("2024-05-03 00:00:00").getTime()); // before 104, 105
		reopenFeed();
		assertTrue(page.lastModified() > written); // fetched again and cached anew
	}

	@Test
	public void backFromAPointMarksItsRowRead() {
		KnowledgeFragment feed = openFeed(host);
		feed.listView.performItemClick(feed.listView.getChildAt(2), 2, 2); // the row of 104
		KpDetailActivity detail = KpDetailActivityTest.detailShown(host);
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.waitForScreen(MaterialMain.class, 2000);
		KnowledgePoint point = (KnowledgePoint) feed.knowledgeAdapter.getItem(1);
		assertEquals(104, point.getKpID());
		assertEquals(2, point.getIsRead()); // the list shows it grey, as the server marks read points
		assertEquals(13, point.getReadCount());
	}
}
