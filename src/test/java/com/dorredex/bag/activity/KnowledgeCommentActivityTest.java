package com.dorredex.bag.activity;

import static com.dorredex.bag.activity.KpDetailActivityTest.find;
import static com.dorredex.bag.activity.KpDetailActivityTest.openFromFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** Comments on a point, my comments and the star rating page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeCommentActivityTest {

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

	private KnowledgeCommentActivity openComments(int kpId) {
		KpDetailActivity detail = openFromFeed(host, kpId);
		detail.findViewById(R.id.detail_bottom_comment_btn).performClick();
		final KnowledgeCommentActivity comments = host.waitForScreen(KnowledgeCommentActivity.class, 3000);
		host.waitFor(() -> comments.commentList.getAdapter().getCount() > 1, 5000);
		host.idle(200);
		return comments;
	}

	@Test
	public void commentsOfAPointThenPostingOne() {
		final KnowledgeCommentActivity comments = openComments(104);
		assertTrue(host.screenText().contains("新人必看"));
		((EditText) comments.findViewById(R.id.kp_comment_text)).setText("货叉要放平");
		comments.findViewById(R.id.kp_comment_sendbtn).performClick();
		host.waitFor(() -> host.screenText().contains("货叉要放平"), 8000);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		JSONArray stored = BackendServer.data().getJSONArray("kpComments");
		assertEquals("货叉要放平", stored.getJSONObject(stored.size() - 1).getString("commentContent"));
		assertEquals(View.GONE, comments.inputLayout.getVisibility());
	}

	@Test
	public void afterAnEmptyListAPostLogsInAgainWhenTheSessionEndedElsewhere() {
		// a point without comments: the empty list is asked for until the screen's tries are used up
		KpDetailActivity.launch(host.current(), 105, null);
		KpDetailActivityTest.detailShown(host).findViewById(R.id.detail_bottom_comment_btn).performClick();
		final KnowledgeCommentActivity comments = host.waitForScreen(KnowledgeCommentActivity.class, 3000);
		assertTrue(host.waitFor(() -> comments.emptyView.getVisibility() == View.VISIBLE, 10000));
		EditText text = (EditText) comments.findViewById(R.id.kp_comment_text);
		text.setText("先看压力表");
		comments.findViewById(R.id.kp_comment_sendbtn).performClick();
		assertTrue(host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// a login on another device gives the account a new token: the next post is answered "-2"
		ShareSteps.loginElsewhere();
		text.setText("再拔保险销");
		comments.findViewById(R.id.kp_comment_sendbtn).performClick();
		assertTrue(host.waitFor(() -> {
			JSONArray stored = BackendServer.data().getJSONArray("kpComments");
			return "再拔保险销".equals(stored.getJSONObject(stored.size() - 1).getString("commentContent"));
		}, 10000));
	}

	@Test
	public void myCommentsFromTheDrawerLeadToTheirPoint() {
		KnowledgeFragmentTest.openFeed(host);
		ListView menu = (ListView) host.current().findViewById(R.id.right_grid);
		menu.performItemClick(menu.getChildAt(6), 6, 6);
		final KnowledgeCommentActivity mine = host.waitForScreen(KnowledgeCommentActivity.class, 3000);
		host.waitFor(() -> mine.commentList.getAdapter().getCount() > 1, 5000);
		host.idle(200);
		assertTrue(host.screenText().contains("新人必看"));
		View point = find(mine.commentList, "叉车操作要点");
		while (!point.hasOnClickListeners()) {
			point = (View) point.getParent();
		}
		point.performClick();
		assertEquals(104, KpDetailActivityTest.detailShown(host).kpId);
	}

	@Test
	public void starRatingPageReportsTheRating() {
		KnowledgeCommentActivity comments = openComments(104);
		shadowOf(comments).clickMenuItem(R.id.kp_comment_menu);
		host.idle(300);
		StarCommentActivity star = host.waitForScreen(StarCommentActivity.class, 3000);
		assertEquals("http://comment.example/WeChat/toComment.wc?platform=android&userID=10001&companyID=1001&kpID=104",
				shadowOf((WebView) star.findViewById(R.id.star_comment_webview)).getLastLoadedUrl());
		// the page reports through its JS object "starComment"
		star.commentResult("1", "0", "");
		host.idle(100);
		assertEquals("亲~你已经评论过了", ShadowToast.getTextOfLatestToast());
		star.commentResult("0", "0", "");
		host.waitForScreen(KnowledgeCommentActivity.class, 2000);
		assertEquals(1, shadowOf(star).getResultCode());
		assertTrue(shadowOf(star).getResultIntent().getBooleanExtra("postSucc", false));
	}
}
