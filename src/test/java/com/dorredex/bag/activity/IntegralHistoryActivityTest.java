package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorredex.bag.view.adapter.IntegralHistoryAdapter;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import launch.AppHost;
import stub.backend.BackendServer;

/** Points history (from the main screen's score) and the list of users who paid points for an exam. */
@RunWith(RobolectricTestRunner.class)
public class IntegralHistoryActivityTest {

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

	private static String lines(IntegralHistoryAdapter adapter) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			text.append(adapter.getHistory(i).getRuleName()).append(' ').append(adapter.getHistory(i).getIntegralValue()).append(';');
		}
		return text.toString();
	}

	@Test
	public void historyPagesLoadAtTheEndAndRefreshStartsOver() {
		host.current().findViewById(R.id.honor_user_score).performClick();
		IntegralHistoryActivity history = host.waitForScreen(IntegralHistoryActivity.class, 10000);
		assertTrue(host.waitFor(() -> history.adapter.getCount() == 5, 10000));
		assertEquals("每日登录 2.0;分享知识 5.0;每日登录 2.0;每日登录 2.0;分享知识 5.0;", lines(history.adapter));

		ListView list = history.listView;
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		list.setSelection(list.getCount() - 1);
		host.idle(100);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(host.waitFor(() -> history.adapter.getCount() == 8, 10000));
		assertTrue(lines(history.adapter).endsWith("每日登录 2.0;每日登录 2.0;新用户奖励 100.0;"));
		list.setSelection(list.getCount() - 1);
		host.idle(100);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(host.waitFor(() -> "没有更多积分历史了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, list.getFooterViewsCount());

		((SwipeRefreshLayout) history.findViewById(R.id.integral_history_refresh)).setRefreshing(true);
		new IntegralHistoryRefreshListener(history).onRefresh();
		assertTrue(host.waitFor(() -> history.adapter.getCount() == 5, 10000));
		assertEquals(1, history.pageIndex);
	}

	@Test
	public void examPayersAreListedWithTheTotal() {
		// the intent the knowledge detail's "more" icon sends for 王强's exam on point 103
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeHistoryActivity.class);
		intent.putExtra("kpId", 103);
		intent.putExtra("examId", 501);
		intent.putExtra("name", "王强");
		intent.putExtra("score", 20);
		host.open(intent, -1);
		assertTrue(host.waitFor(() -> host.screenText().contains("王强共收到 | 20 | 目前有1个人 | 王强"), 10000));
	}
}
