package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dorredex.bag.bean.KnowledgePoint;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import launch.AppHost;

/** Keyword search: from the main screen's search icon, and as the chat's knowledge picker. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/** Crouton's queue is static: a crouton left showing by an earlier test would hold up this one's. */
	@Before
	@After
	public void clearCroutons() {
		Crouton.cancelAllCroutons();
	}

	private static SearchActivity search(AppHost host, final SearchActivity activity, final String word) {
		activity.searchInput.setText(word);
		activity.findViewById(R.id.search_right_btn).performClick();
		host.waitFor(() -> activity.searchResult != null && word.equals(activity.searchResult.getHotWord()), 20000);
		host.idle(100);
		return activity;
	}

	@Test
	public void hotWordAndKeywordSearchOpenTheDetail() throws Exception {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.honor_search_entrance_im).performClick();
		final SearchActivity activity = host.waitForScreen(SearchActivity.class, 3000);
		assertTrue(host.waitFor(() -> activity.hotWords.contains("安全"), 20000));

		search(host, activity, "安全");
		assertEquals("安全", activity.getSupportActionBar().getTitle());
		assertTrue(host.screenText(), host.screenText().contains("共找到2条记录"));
		ListView results = (ListView) activity.findViewById(R.id.search_result_lv);
		results.performItemClick(results.getChildAt(1), 1, 1);
		KpDetailActivity detail = host.waitForScreen(KpDetailActivity.class, 3000);
		assertEquals(107, detail.getIntent().getIntExtra("kpId", 0));
	}

	@Test
	public void chatPickerReturnsTheCheckedPoints() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		Intent intent = new Intent(host.current(), SearchActivity.class);
		intent.setAction("from_where");
		intent.putExtra("from_where", 1);
		SearchActivity activity = search(host, host.<SearchActivity>open(intent, 5), "叉车");
		ListView results = (ListView) activity.findViewById(R.id.search_result_lv);
		results.getChildAt(0).findViewById(R.id.kp_list_item_select).performClick();
		activity.findViewById(R.id.abs_right_btn).performClick();

		assertEquals(5, shadowOf(activity).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<KnowledgePoint> picked = (ArrayList<KnowledgePoint>) shadowOf(activity).getResultIntent()
				.getBundleExtra("result_intent_key").getSerializable("result_bundle_key");
		assertEquals(1, picked.size());
		assertEquals(104, picked.get(0).getKpID());
	}

	@Test
	public void hotWordPagesRunOutAndNoMatchSaysSo() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		final SearchActivity activity = host.open(new Intent(host.current(), SearchActivity.class), -1);
		assertTrue(host.waitFor(() -> activity.hotWords.contains("安全"), 20000));
		activity.findViewById(R.id.change_key_word).performClick();
		assertTrue(host.waitFor(() -> activity.hotWords.contains("入库"), 20000));
		activity.findViewById(R.id.change_key_word).performClick();
		assertTrue(host.waitFor(() -> host.screenText().contains("没有更多关键词了"), 20000));
		assertEquals(1, activity.hotWordPage);

		search(host, activity, "没有这个词");
		assertEquals("没有找到相关的知识点哦~", ShadowToast.getTextOfLatestToast());
	}
}
