package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import launch.AppHost;

/** The role-model tab ("标杆") of the knowledge main screen: the company's ranking and the user's own place. */
@RunWith(RobolectricTestRunner.class)
public class ModelFragmentTest {

	private AppHost host;

	/** The knowledge main screen's tabs are singletons: the app is left so the next test gets them free. */
	@After
	public void leaveTheApp() {
		host.close();
	}

	/** The knowledge main screen as the main screen's library card opens it, with its first-visit guide closed. */
	static Activity knowledgeMain(AppHost host, String tab) {
		MaterialMain.start(host.current(), null, 0, false);
		host.waitForScreen(MainGuideActivity.class, 3000).findViewById(R.id.main_guide_root).performClick();
		Activity main = host.waitForScreen(MaterialMain.class, 3000);
		find(main.getWindow().getDecorView(), tab).performClick();
		host.idle(500);
		return main;
	}

	/** The first shown text view with this text. */
	static TextView find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A listener as the app set it on a view (the views keep them in private fields). */
	static Object listener(Object view, Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(view);
	}

	@Test
	public void rankingShowsTheCompanyAndOpensProfiles() {
		host = AppHost.loggedIn("13800000001", "abc123");
		Activity main = knowledgeMain(host, "标杆");
		assertTrue(host.waitFor(() -> find(host.current().getWindow().getDecorView(), "李娜") != null, 20000));
		View bottom = main.findViewById(R.id.bottom_my_sort_ll);
		assertEquals("2", ((TextView) bottom.findViewById(R.id.user_sort_index)).getText().toString());
		assertEquals("120.0", ((TextView) bottom.findViewById(R.id.user_total_score)).getText().toString());

		bottom.performClick();
		assertEquals(10001, host.waitForScreen(AwesomePersonalInforActivity.class, 3000).getIntent().getIntExtra("aweUserID", 0));
		host.current().finish();
		host.waitForScreen(MaterialMain.class, 3000);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_awesome_lv);
		list.getChildAt(0).performClick();
		assertEquals(10002, host.waitForScreen(AwesomePersonalInforActivity.class, 3000).getIntent().getIntExtra("aweUserID", 0));
	}

	@Test
	public void endOfTheListSaysSo() throws Exception {
		host = AppHost.loggedIn("13800000001", "abc123");
		Activity main = knowledgeMain(host, "标杆");
		assertTrue(host.waitFor(() -> find(host.current().getWindow().getDecorView(), "李娜") != null, 20000));
		RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_awesome_lv);
		((RecyclerView.OnScrollListener) listener(list, RecyclerView.class, "mScrollListener"))
				.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
		assertTrue(host.waitFor(() -> host.screenText().contains("没有更多的数据了~"), 20000));

		// offline a pull does not reload, and its spinner stops
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
		refresh.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
		assertFalse(refresh.isRefreshing());
	}
}
