package com.dorredex.bag.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.activity.ProPersonalCenter;
import com.dorredex.bag.bean.KnowledgeFocus;
import com.dorredex.bag.im.ImPeer;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.AppHost;
import stub.backend.BackendServer;

/** Followed knowledge: the points of the users one follows, from the hub's 我的关注. */
@RunWith(RobolectricTestRunner.class)
public class FocusListActivityTest {

	private AppHost host;

	@Before
	public void logIn() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	@After
	public void tearDown() {
		host.close();
	}

	private static String ids(FocusListActivity focus) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < focus.adapter.getCount(); i++) {
			ids.append(((KnowledgeFocus) focus.adapter.getItem(i)).getKpID()).append(';');
		}
		return ids.toString();
	}

	private void scrollToEnd(FocusListActivity focus) {
		focus.listView.setSelection(focus.listView.getCount() - 1);
		host.idle(100);
		shadowOf(focus.listView).getOnScrollListener().onScrollStateChanged(focus.listView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void pointsOfFollowedUsersPageByPage() {
		// 李娜's profile as a writer's portrait opens it; follow her (the IM seed may have done so)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwesomePersonalInforActivity.class);
		intent.putExtra("aweUserID", 10002);
		AwesomePersonalInforActivity profile = host.open(intent, -1);
		assertTrue(host.waitFor(() -> host.screenText().contains("李娜"), 10000));
		if (!ImPeer.follows(10002)) {
			profile.findViewById(R.id.personal_center_user_follow).performClick();
			assertTrue(host.waitFor(() -> ImPeer.follows(10002), 10000));
		}
		profile.finish();

		host.waitFor(() -> host.current().findViewById(R.id.user_head_icon) != null, 10000);
		host.current().findViewById(R.id.user_head_icon).performClick();
		host.waitForScreen(ProPersonalCenter.class, 10000).findViewById(R.id.pro_label_focus).performClick();
		FocusListActivity focus = host.waitForScreen(FocusListActivity.class, 10000);
		assertTrue(host.waitFor(() -> "101;103;104;".equals(ids(focus)), 10000));
		assertTrue(host.screenText().contains("安全生产第一课 | 进入车间前必须知道的<b>三件事</b> | 来自关注人：李娜"));

		scrollToEnd(focus);
		// a page that fails ends the loading, so the next can be asked for (this one still comes)
		new FocusErrorListener(focus).onErrorResponse(new VolleyError());
		assertFalse(focus.isLoading);
		assertTrue(host.waitFor(() -> "101;103;104;105;106;107;".equals(ids(focus)), 10000));
		scrollToEnd(focus);
		assertTrue(host.waitFor(() -> host.screenText().contains("没有更多知识点了~"), 10000));
		assertEquals(0, focus.listView.getFooterViewsCount());

		// pull to refresh reloads the first page (its task waits a while on purpose)
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) focus.findViewById(R.id.focus_knowledge_swiperefresh);
		refresh.setRefreshing(true);
		new FocusRefreshListener(focus).onRefresh();
		assertTrue(host.waitFor(() -> host.screenText().contains("刷新了0条"), 15000));
		assertEquals("101;103;104;", ids(focus));
		assertTrue(!refresh.isRefreshing());

		focus.listView.performItemClick(focus.listView.getChildAt(1), 1, 1);
		assertEquals(103, host.waitForScreen(KpDetailActivity.class, 10000).getIntent().getIntExtra("kpId", -1));
	}
}
