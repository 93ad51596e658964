package com.dorredex.bag.activity;

import static com.dorredex.bag.activity.KpDetailActivityTest.detailShown;
import static com.dorredex.bag.activity.KpDetailActivityTest.find;
import static com.dorredex.bag.activity.KpDetailActivityTest.openFromFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorredex.bag.im.activity.ChatActivity;
import com.dorredex.bag.im.ImPeer;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** Another user's profile (from an exam payer's portrait) and their shares (from a comment's author). */
@RunWith(RobolectricTestRunner.class)
public class AwesomePersonalInforActivityTest {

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

	private boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void followUnfollowAndChat() {
		KpDetailActivity detail = openFromFeed(host, 103);
		RecyclerView payers = (RecyclerView) detail.findViewById(R.id.kp_detail_recharge_recycler);
		payers.getChildAt(0).findViewById(R.id.tip_user_icon).performClick();
		AwesomePersonalInforActivity profile = host.waitForScreen(AwesomePersonalInforActivity.class, 10000);
		assertTrue(host.waitFor(() -> host.screenText().contains("王强 | 关注TA | 动态 | 王强的动态"), 10000));
		View chat = profile.findViewById(R.id.btn_start_chat);
		assertEquals(View.GONE, chat.getVisibility());

		profile.findViewById(R.id.personal_center_user_follow).performClick();
		assertTrue(host.waitFor(() -> toastIs("关注成功"), 10000));
		assertTrue(ImPeer.follows(10003));
		assertEquals(View.VISIBLE, chat.getVisibility());

		// unfollowing asks first
		profile.findViewById(R.id.personal_center_user_follow).performClick();
		host.idle(300);
		for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.rey.material.app.DialogFragment) {
				android.app.Dialog dialog = ((com.rey.material.app.DialogFragment) f).getDialog();
				assertTrue(find(dialog.getWindow().getDecorView(), "真的要远离这个小伙伴吗？") != null);
				dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
			}
		}
		assertTrue(host.waitFor(() -> toastIs("取消关注成功"), 10000));
		assertTrue(!ImPeer.follows(10003));
		assertEquals(View.GONE, chat.getVisibility());

		profile.findViewById(R.id.personal_center_user_follow).performClick();
		assertTrue(host.waitFor(() -> toastIs("关注成功"), 10000));
		chat.performClick();
		ChatActivity conversation = host.waitForScreen(ChatActivity.class, 10000);
		assertEquals("10003@bagserver", conversation.getIntent().getStringExtra("to"));
		assertEquals("王强", conversation.getIntent().getStringExtra("name"));
		conversation.finish();
		host.waitForScreen(AwesomePersonalInforActivity.class, 10000).findViewById(R.id.lable_aewsome_ynamic).performClick();
		assertEquals(10003, host.waitForScreen(AwesomePersonalCenterActivity.class, 10000).getIntent().getIntExtra("aweUserID", -1));
	}

	@Test
	public void sharesAndFavouritesOfACommentsAuthor() {
		KpDetailActivity.launch(host.current(), 101, null); // the feed's carousel point
		KpDetailActivity detail = detailShown(host);
		detail.findViewById(R.id.detail_bottom_comment_btn).performClick();
		KnowledgeCommentActivity comments = host.waitForScreen(KnowledgeCommentActivity.class, 10000);
		host.waitFor(() -> find(comments.commentList, "李娜") != null, 10000);
		find(comments.commentList, "李娜").performClick();
		AwesomePersonalCenterActivity center = host.waitForScreen(AwesomePersonalCenterActivity.class, 10000);
		assertTrue(host.waitFor(() -> host.screenText().contains("李娜 | 专注客户服务"), 10000));
		assertEquals("李娜的动态", center.getSupportActionBar().getTitle().toString());
		assertEquals(0, center.listAdapter.getCount()); // 李娜 has no favourites

		center.shareButton.performClick();
		assertEquals(6, center.listAdapter.getCount());
		assertEquals("安全生产第一课", center.listAdapter.getKnowledgePoint(0).getTitle());
		center.listView.performItemClick(center.listView.getChildAt(1), 1, 1);
		assertEquals(101, host.waitForScreen(KpDetailActivity.class, 10000).getIntent().getIntExtra("kpId", -1));
		host.current().finish();

		// the header's button follows or unfollows at once
		boolean following = ImPeer.follows(10002);
		host.waitForScreen(AwesomePersonalCenterActivity.class, 10000);
		assertEquals(following ? "取消关注" : "关注TA", center.followButton.getText().toString());
		center.followButton.performClick();
		assertTrue(host.waitFor(() -> ImPeer.follows(10002) != following, 10000));
		host.idle(200);
		assertEquals(following ? "关注TA" : "取消关注", center.followButton.getText().toString());
	}
}
